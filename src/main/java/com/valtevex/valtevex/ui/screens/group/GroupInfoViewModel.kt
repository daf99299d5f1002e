/*
 * Holds the Compose-observable state for a group's info screen, filled from the group and
 * classroom repositories. ensureLoaded fetches the group itself, starts the member, classroom and
 * request loads as separate coroutines, then fetches the admin count and marks the model
 * initialized. Those three loads are launched rather than awaited, so initialized can turn true
 * before their lists arrive, and each load has its own loading flag. A failed fetch leaves the
 * earlier value in place.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.MemberRepository

import kotlinx.coroutines.launch

class GroupInfoViewModel(
    private val groupId: String,
    private val groupRepository: GroupRepository,
    private val classroomRepository: ClassroomRepository,
    private val memberRepository: MemberRepository,
    private val authManager: AuthManager
) : ViewModel() {
    /**
     * Set only by ensureLoaded, at the end of its coroutine, so later calls skip the whole load.
     */
    var initialized by mutableStateOf(false)
        private set
    var currentGroup by mutableStateOf<Group?>(null)
    var members by mutableStateOf<List<Member>>(emptyList())
    var classrooms by mutableStateOf<List<Classroom>>(emptyList())
    var memberRequests by mutableStateOf<List<GroupMemberJoinRequestWithUser>>(emptyList())
    var classroomRequests by mutableStateOf<List<ClassroomJoinRequest>>(emptyList())
    /**
     * Mirror the sizes of the request lists after each refresh, starting at 0.
     */
    var pendingMemberRequests by mutableStateOf(0)
    var pendingClassroomRequests by mutableStateOf(0)
    var adminCount by mutableStateOf(0)
    var isLoadingMembers by mutableStateOf(false)
    var isLoadingClassrooms by mutableStateOf(false)
    var isLoadingRequests by mutableStateOf(false)

    fun ensureLoaded() {
        if (initialized) return
        viewModelScope.launch {
            groupRepository.getGroupById(groupId).onSuccess {
                // A successful but null result keeps any group already shown.
                if (it != null) currentGroup = it
            }
            loadMembers()
            loadClassrooms()
            loadRequests()
            groupRepository.getAdminCount(groupId).onSuccess { adminCount = it }
            // Runs after the admin count is awaited, not after the launched list loads.
            initialized = true
        }
    }

    fun loadMembers() {
        viewModelScope.launch {
            isLoadingMembers = true
            groupRepository.getGroupMembers(groupId).onSuccess { members = it }
            isLoadingMembers = false
        }
    }

    fun loadClassrooms() {
        viewModelScope.launch {
            isLoadingClassrooms = true
            groupRepository.getGroupClassrooms(groupId).onSuccess { classrooms = it }
            isLoadingClassrooms = false
        }
    }

    fun loadRequests() {
        viewModelScope.launch {
            isLoadingRequests = true
            groupRepository.getPendingJoinRequests(groupId).onSuccess { memberRequests = it }
            // Read after the fetch, so a failed refresh keeps the old count, e.g. 3 from an
            // earlier list of three.
            pendingMemberRequests = memberRequests.size
            classroomRepository.getPendingClassroomJoinRequests(groupId).onSuccess { classroomRequests = it }
            pendingClassroomRequests = classroomRequests.size
            // Stays true until both request fetches, run one after the other, have finished.
            isLoadingRequests = false
        }
    }

}
