package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.model.UpdateMemberRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val _groups: MutableStateFlow<List<Group>>,
    private val _isLoading: MutableStateFlow<Boolean>,
    private val _error: MutableStateFlow<String?>
) : GroupRepository {

    /**
     * The returned row carries no current-user membership fields, so they are copied from the
     * in-memory entry; if the group isn't loaded yet, they become null.
     */
    override suspend fun updateGroup(groupId: String, request: UpdateGroupRequest): Result<Group> {
        return try {
            _isLoading.value = true
            _error.value = null

            // ✅ Get current group to preserve membership data and member_id
            val currentGroup = _groups.value.find { it.groupId == groupId }

            // Update the row and read back the updated group
            val jsonObject = supabaseClient.from("groups").update(
                request
            ) {
                filter {
                    eq("group_id", groupId)
                }
                // select() makes the update return the changed row. decodeSingle expects exactly
                // one, so a group_id matching nothing fails here and is reported through the
                // catch.
                select()
            }.decodeSingle<Group>()

            // ✅ Preserve membership data from current group
            val updatedGroup = jsonObject.copy(
                currentUserRole = currentGroup?.currentUserRole,
                currentUserMemberId = currentGroup?.currentUserMemberId,
                currentUserJoinedAt = currentGroup?.currentUserJoinedAt
            )

            // Update in memory state if group exists
            val groupList = _groups.value.toMutableList()
            // A group not already in the list isn't appended, but it is still cached and returned.
            val index = groupList.indexOfFirst { it.groupId == groupId }
            if (index != -1) {
                groupList[index] = updatedGroup
                // Assigning a fresh list rather than mutating in place lets the StateFlow see a
                // new value and emit it.
                _groups.value = groupList
            }

            // Cache the updated group
            val groupCacheKey = CacheKeys.group(groupId)
            // Cache entries for a group expire after 15 minutes.
            CacheManager.put(groupCacheKey, updatedGroup, 15.toDuration(DurationUnit.MINUTES))
            println("💾 GroupRepository: Updated group in cache: ${updatedGroup.groupName}")

            _isLoading.value = false
            Result.success(updatedGroup)
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation still propagates instead of becoming a failure
            // result with an error message.
            if (e is kotlinx.coroutines.CancellationException) throw e
            _isLoading.value = false
            _error.value = e.message ?: "Failed to update group"
            Result.failure(e)
        }
    }

    override suspend fun updateMemberAttendanceRequirement(
        memberId: String,
        required: Boolean
    ): Result<Unit> {
        return try {
            println("🔄 GroupRepository: Updating attendance requirement for member: $memberId to $required")

            val update = UpdateMemberRequest(
                attendanceRequired = required
            )

            // No select here, so success only means the request didn't error; a member_id matching
            // no rows still returns success.
            supabaseClient.from("group_members")
                .update(update) {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member attendance requirement updated")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to update member attendance requirement: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun updateMemberRole(
        memberId: String,
        newRole: String
    ): Result<Unit> {
        return try {
            println("👤 GroupRepository: Updating member role: $memberId to $newRole")

            supabaseClient.from("group_members")
                .update({
                    set("role", newRole)
                }) {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member role updated successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to update member role: ${e.message}")
            Result.failure(e)
        }
    }
}
