package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.EducatorProfile
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {

    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    // Loads the pending join requests of a group, adding each requester's profile and the
    // group's name where they can be fetched.
    override suspend fun getPendingJoinRequests(
        groupId: String
    ): Result<List<GroupMemberJoinRequestWithUser>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Fetching pending join requests for group: $groupId")

            // First get all pending join requests for this group
            val joinRequests = supabaseClient
                .from("group_member_join_requests")
                .select {
                    // Both conditions must hold; no matches gives an empty list and a success.
                    filter {
                        eq("group_id", groupId)
                        eq("status", "pending")
                    }
                }
                .decodeList<GroupMemberJoinRequest>()

            // Now fetch user and group details for each request
            val requestsWithUsers = joinRequests.map { joinRequest ->
                // Fetch user profile
                val userProfile = try {
                    supabaseClient
                        .from("educator_profiles")
                        .select {
                            // With no matching profile, firstOrNull yields null rather than
                            // throwing.
                            filter {
                                eq("user_id", joinRequest.requestedByUserId)
                            }
                        }
                        .decodeList<EducatorProfile>()
                        .firstOrNull()
                } catch (e: Exception) {
                    // A failed profile lookup does not fail the whole call; the request is still
                    // returned with a null name, email and photo.
                    null
                }

                // Fetch group details
                val group = try {
                    supabaseClient
                        .from("groups")
                        .select {
                            filter {
                                // Every request already matched the groupId filter, so each
                                // iteration fetches the same group row again.
                                eq("group_id", joinRequest.groupId)
                            }
                        }
                        .decodeList<Group>()
                        .firstOrNull()
                } catch (e: Exception) {
                    // As with the profile, a failed group lookup only leaves the group name null.
                    null
                }

                // Arguments are positional, so their order must match the constructor's parameter
                // order.
                GroupMemberJoinRequestWithUser(
                    joinRequest.requestId,
                    joinRequest.groupId,
                    joinRequest.requestedByUserId,
                    joinRequest.message,
                    joinRequest.status,
                    joinRequest.createdAt,
                    userProfile?.fullName,
                    userProfile?.contactEmail,
                    userProfile?.profilePhoto,
                    group?.groupName
                )
            }

            println("✅ GroupRepository: Found ${requestsWithUsers.size} pending join requests")
            _isLoading.value = false
            Result.success(requestsWithUsers)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get pending requests: ${e.message}")
            _isLoading.value = false
            // The fallback covers exceptions that carry no message.
            _error.value = e.message ?: "Failed to get pending requests"
            Result.failure(e)
        }
    }
}
