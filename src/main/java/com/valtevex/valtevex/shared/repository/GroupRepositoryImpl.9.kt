package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Member
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {

    // State flows
    private val _groups = MutableStateFlow<List<Group>>(emptyList())

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    // Fetches the groups a user belongs to, each with the user's role and all of its members
    override suspend fun getGroupsByUser(userId: String): Result<List<Group>> {
        return try {
            _isLoading.value = true
            // Cleared up front so an earlier failure isn't still shown during a fresh load.
            _error.value = null

            println("🔍 GroupRepository: Fetching groups for user: $userId")

            // Get group memberships for this user
            val memberships = supabaseClient.from("group_members")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<Member>()

            println("🔍 GroupRepository: Found ${memberships.size} memberships for user")

            // Print membership details
            memberships.forEach { membership ->
                println("🔍 GroupRepository:   - Group: ${membership.groupId}, Role: ${membership.role}")
            }

            // With no memberships the two later queries are skipped, and the cached list is
            // cleared rather than left stale.
            if (memberships.isEmpty()) {
                println("🔍 GroupRepository: No groups found for user")
                _groups.value = emptyList()
                _isLoading.value = false
                return Result.success(emptyList())
            }

            val groupIds = memberships.map { it.groupId }

            // Fetch groups
            val groups = supabaseClient.from("groups")
                .select {
                    filter {
                        // Groups without a matching row are simply absent, so the result can be
                        // shorter than the membership list.
                        isIn("group_id", groupIds)
                    }
                }
                .decodeList<Group>()

            println("🔍 GroupRepository: Fetched ${groups.size} groups")

            // Fetch ALL members for ALL groups the user is part of
            val allGroupMembers = supabaseClient.from("group_members")
                .select {
                    filter {
                        isIn("group_id", groupIds)
                    }
                }
                .decodeList<Member>()

            println("🔍 GroupRepository: Fetched ${allGroupMembers.size} total members across all groups")

            // Group members by group_id for quick lookup
            val membersByGroupId = allGroupMembers.groupBy { it.groupId }

            // Map to Group objects with user's role and member list
            val userGroups = groups.map { group ->
                val groupMembers = membersByGroupId[group.groupId] ?: emptyList()

                // If the user has several rows for one group, the first one found supplies the
                // role and member id.
                val membership = memberships.find { it.groupId == group.groupId }
                val userRole = membership?.role?.name?.lowercase()

                println("🔍 GroupRepository: Group '${group.groupName}' - User role: $userRole, Members: ${groupMembers.size}")

                group.copy(
                    currentUserRole = userRole,
                    currentUserMemberId = membership?.memberId,
                    currentUserJoinedAt = membership?.joinedAt,
                    members = groupMembers
                )
            }

            println("✅ GroupRepository: Successfully loaded ${userGroups.size} groups with user roles")
            userGroups.forEach { group ->
                println("✅ GroupRepository:   - '${group.groupName}' (role: ${group.currentUserRole}, members: ${group.members?.size ?: 0})")
            }

            // The shared list is replaced only after all three queries succeed; a failure leaves
            // the previous list in place.
            _groups.value = userGroups
            _isLoading.value = false
            Result.success(userGroups)

        } catch (e: kotlinx.coroutines.CancellationException) {
            // CancellationException is an Exception subclass, so it must be caught first and
            // rethrown; otherwise a cancelled coroutine would be reported as a failed load.
            throw e
        } catch (e: Exception) {
            // Loading must be reset here too, or the flag stays true after a failure.
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get groups"
            println("❌ GroupRepository: Error fetching groups: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
