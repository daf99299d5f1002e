package com.valtevex.valtevex.shared.manager

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Manager class for handling user roles in groups
 * Provides role verification and caching for group operations
 */
class GroupRoleManager(
    private val groupRepository: GroupRepository
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; collection and cache updates
     * run on the Main dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _groupRoles = MutableStateFlow<Map<String, String>>(emptyMap())
    val groupRoles: StateFlow<Map<String, String>> = _groupRoles.asStateFlow()

    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    val groups: StateFlow<List<Group>> = _groups.asStateFlow()

    init {
        // Listen to group repository changes
        scope.launch {
            // Repository emissions and loadGroupsForUser both write the same caches, and the most
            // recent write wins.
            groupRepository.groups.collect { groupList ->
                updateGroupRoles(groupList)
            }
        }
    }

    /**
     * Updates the group roles mapping from a list of groups
     * @param groupList The list of groups to extract roles from
     */
    private fun updateGroupRoles(groupList: List<Group>) {
        // A group without currentUserRole is cached as "member", so getGroupRole returns null only
        // for groups missing from the list. With duplicate groupIds, associate keeps the last.
        val rolesMap = groupList.associate { group ->
            group.groupId to (group.currentUserRole ?: "member")
        }
        // Groups are published before roles, so a groups collector may briefly see the previous
        // roles map.
        _groups.value = groupList
        _groupRoles.value = rolesMap
        println("\uD83D\uDD10 GroupRoleManager: Updated roles for ${rolesMap.size} groups")
        rolesMap.forEach { (groupId, role) ->
            println("\uD83D\uDD10 GroupRoleManager:   - Group $groupId: role=$role")
        }
    }

    /**
     * Clears all cached roles
     */
    fun clear() {
        println("\uD83D\uDD10 GroupRoleManager: Clearing all roles")
        // The repository collector stays active, so its next emission refills both caches.
        _groupRoles.value = emptyMap()
        _groups.value = emptyList()
    }

    /**
     * Gets the current user's role in a specific group
     * @param groupId The unique identifier of the group
     * @return The user's role or null if not in group
     */
    fun getGroupRole(groupId: String): String? {
        return _groupRoles.value[groupId]
    }

    /**
     * Checks if the current user is an admin of the specified group
     * @param groupId The unique identifier of the group
     * @return True if the user is an admin of the group
     */
    fun isGroupAdmin(groupId: String): Boolean {
        val role = _groupRoles.value[groupId]
        // Exact, case-sensitive match; an unknown group or "member" gives false.
        val isAdmin = role == "admin"
        println("\uD83D\uDD10 GroupRoleManager: isGroupAdmin($groupId) = $isAdmin (role=$role)")
        return isAdmin
    }

    /**
     * Loads groups for a user and updates role cache
     * @param userId The unique identifier of the user
     */
    suspend fun loadGroupsForUser(userId: String) {
        println("\uD83D\uDD10 GroupRoleManager: Loading groups for user: $userId")
        val result = groupRepository.getGroupsByUser(userId)
        // On failure both caches keep their previous contents.
        if (result.isSuccess) {
            updateGroupRoles(result.getOrThrow())
        }
    }
}
