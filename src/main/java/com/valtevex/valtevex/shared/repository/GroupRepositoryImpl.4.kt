package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Exposes read-only views of the groups, loading and error flows. Each mutating call sets loading
 * on entry and resets it on every exit path.
 */
class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
) : GroupRepository {

    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    override val groups: StateFlow<List<Group>> = _groups.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    override suspend fun deleteGroup(groupId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            // Any error left from an earlier call is cleared before the new attempt.
            _error.value = null

            println("\ud83d\uddd1\ufe0f GroupRepository: Deleting group $groupId using RPC function...")

            // Use the RPC function that deletes the group together with its dependent rows
            val result = supabaseClient.postgrest.rpc(
                "delete_group_cascade",
                mapOf("p_group_id" to groupId)
            ).decodeAs<DeleteGroupResponse>()
            
            if (result.success) {
                println("\u2705 GroupRepository: Group deleted successfully")
                // A missing deleted block logs zero for each count.
                println("   - Classrooms deleted: ${result.deleted?.classrooms ?: 0}")
                println("   - Students deleted: ${result.deleted?.students ?: 0}")
                println("   - Members deleted: ${result.deleted?.members ?: 0}")
                
                // Remove from local state
                val currentGroups = _groups.value.toMutableList()
                // The local list changes only after the server reports success. Every entry with
                // this id is removed, and if the group was never loaded nothing changes.
                currentGroups.removeAll { it.id == groupId }
                _groups.value = currentGroups
                
                _isLoading.value = false
                Result.success(Unit)
            } else {
                // A failure reported without an error message falls back to a generic one, so the
                // error flow never receives null on failure.
                val errorMsg = result.error ?: "Failed to delete group"
                println("\u274c GroupRepository: Delete failed - $errorMsg")
                _isLoading.value = false
                _error.value = errorMsg
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            println("\u274c GroupRepository: Exception during delete - ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to delete group"
            Result.failure(e)
        }
    }

    override suspend fun generateInvitationCode(groupId: String): Result<String> {
        return try {
            _isLoading.value = true
            _error.value = null

            val code = generateRandomInvitationCode()

            supabaseClient.from("groups")
                .update(UpdateGroupRequest(invitation_code = code)) {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            _isLoading.value = false
            Result.success(code)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to generate invitation code"
            Result.failure(e)
        }
    }

    /**
     * This does not touch isLoading or error, so a count lookup never changes the shared loading
     * or error state.
     */
    override suspend fun getAdminCount(groupId: String): Result<Int> {
        return try {
            println("\ud83d\udcca GroupRepository: Getting admin count for group: $groupId")

            // Get count of members with role = 'admin' in the specified group
            val result = supabaseClient.from("group_members")
                .select(io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    // Count.EXACT makes the response carry the total number of matching rows,
                    // which countOrNull reads below.
                    count(io.github.jan.supabase.postgrest.query.Count.EXACT)
                    filter {
                        eq("group_id", groupId)
                        eq("role", "admin")
                    }
                }

            // A response without a count is treated as zero admins.
            val adminCount = result.countOrNull()?.toInt() ?: 0
            println("\u2705 GroupRepository: Found $adminCount admins in group $groupId")

            Result.success(adminCount)
        } catch (e: Exception) {
            println("\u274c GroupRepository: Failed to get admin count: ${e.message}")
            Result.failure(e)
        }
    }

}
