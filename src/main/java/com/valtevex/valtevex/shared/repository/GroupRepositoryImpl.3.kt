package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateGroupRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupInsertDto
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRole
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.time.Clock
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val authManager: AuthManager
) : GroupRepository {
    
    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    
    private val _isLoading = MutableStateFlow(false)
    
    private val _error = MutableStateFlow<String?>(null)
    
    override fun clearError() {
        _error.value = null
    }
    
    override suspend fun createGroup(request: CreateGroupRequest, ownerId: String): Result<Group> {
        try {
            _isLoading.value = true
            _error.value = null
            
            // Generate unique IDs for group
            val groupId = Uuid.random().toString()
            val invitationCode = generateRandomInvitationCode()
            
            // Create Group entity
            val groupInsertDto = GroupInsertDto(
                groupId,
                request.group_name,
                request.description,
                invitationCode,
                request.submission_point_target,
                request.submission_day_threshold,
                request.attendance_day_threshold,
                request.member_attendance_required,
                Clock.System.now(),
                null
            )
            
            // First, create the group
            val groupResponse = supabaseClient.from("groups").insert(listOf(groupInsertDto)) {
                // select() makes the insert return the stored row; without it the list is empty
                // and first() below throws, which lands in the catch.
                select()
            }
            val createdGroup = groupResponse.decodeList<Group>().first()
            
            // Get the educator ID from the current user's educator profile
            println("🔍 GroupRepository: Getting educator_id from AuthManager")
            val educatorId = authManager.getCurrentEducatorId() ?: throw Exception("Educator profile not found. Please ensure you have an educator profile.")
            println("✅ GroupRepository: Found educator_id: $educatorId")
            
            // Create a group_member entry for the group owner
            val ownerMember = Member(
                Uuid.random().toString(),
                groupId,
                ownerId,
                educatorId,
                MemberRole.ADMIN, // Owner gets admin role
                false,
                Clock.System.now(),
                null,
                Clock.System.now()
            )
            
            // Uses the locally generated groupId, which is the id the group row was inserted with.
            supabaseClient.from("group_members").insert(listOf(ownerMember))
            
            // Add the new group to the local groups list
            val currentGroups = _groups.value.toMutableList()
            // Index 0 keeps the newest group first.
            currentGroups.add(0, createdGroup)
            // Assigning a new list is what makes the StateFlow emit; mutating the current list in
            // place would leave the value equal to itself and emit nothing.
            _groups.value = currentGroups
            
            _isLoading.value = false
            return Result.success(createdGroup)
            
        } catch (e: Exception) {
            // Loading is reset on every failure path, and the same message is stored for the UI
            // and returned to the caller.
            _isLoading.value = false
            println("❌ GroupRepository: Failed to create group - ${e.message}")
            
            // Handle different types of errors
            val errorMessage = when {
                // Errors are matched on message text, so any unique-constraint violation,
                // including one from the groups insert, maps to the membership message.
                e.message?.contains("duplicate key value violates unique constraint") == true -> {
                    "Anda sudah menjadi anggota grup ini"
                }
                e.message?.contains("group_members_group_id_user_id_unique") == true -> {
                    "Anda sudah menjadi anggota grup ini"
                }
                else -> e.message ?: "Failed to create group"
            }
            _error.value = errorMessage
            return Result.failure(Exception(errorMessage))
        }
    }
    
}
