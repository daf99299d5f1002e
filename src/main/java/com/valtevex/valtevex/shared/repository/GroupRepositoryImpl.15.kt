package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateGroupJoinRequestDto
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {

    // Group state
    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    /**
     * Remove a member from a group
     */
    override suspend fun removeMemberFromGroup(
        memberId: String
    ): Result<Unit> {
        return try {
            println("🗑️ GroupRepository: Removing member: $memberId")

            // Rows are matched on member_id alone. The loading and error state is not touched
            // here.
            supabaseClient.from("group_members")
                .delete {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member removed successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to remove member: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun requestJoinGroup(
        groupId: String,
        userId: String,
        message: String
    ): Result<String> {
        return try {
            _isLoading.value = true
            // Clears any earlier error so it reflects only this call.
            _error.value = null

            println("🌐 GroupRepository: Creating join request for group: $groupId, user: $userId")

            // The id is made on the client so it can be returned without reading the inserted row
            // back.
            val requestId = Uuid.random().toString()

            val request = CreateGroupJoinRequestDto(
                requestId = requestId,
                groupId = groupId,
                userId = userId,
                message = message
            )

            supabaseClient.from("group_member_join_requests")
                .insert(request)

            println("✅ GroupRepository: Join request created with ID: $requestId")
            _isLoading.value = false
            Result.success(requestId)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to create join request: ${e.message}")
            _isLoading.value = false
            // Falls back to a fixed text when the exception has no message, so this path never
            // leaves the error null.
            _error.value = e.message ?: "Failed to send join request"
            Result.failure(e)
        }
    }

    /**
     * Toggle attendance requirement for a group
     */
    override suspend fun toggleGroupAttendanceRequirement(
        groupId: String,
        required: Boolean
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Toggling group attendance requirement for: $groupId to $required")

            val updateRequest = UpdateGroupRequest(attendanceRequired = required)

            supabaseClient.from("groups")
                .update(updateRequest) {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            // Update local state
            val updated = _groups.value.toMutableList()
            // The cache changes only after the remote update returns without throwing. A group
            // missing from the cached list leaves the cache as it was.
            val index = updated.indexOfFirst { it.groupId == groupId }
            if (index != -1) {
                // A new list is assigned rather than the old one mutated, so the StateFlow sees an
                // unequal value and emits.
                updated[index] = updated[index].copy(attendanceRequired = required)
                _groups.value = updated
            }

            println("✅ GroupRepository: Group attendance requirement updated")
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to toggle group attendance requirement: ${e.message}")
            // Unlike the join request, this stores the raw message, which can be null.
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }
}
