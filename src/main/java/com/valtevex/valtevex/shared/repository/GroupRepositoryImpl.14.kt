package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Group
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl(private val supabaseClient: SupabaseClient) : GroupRepository {

    companion object {
        private const val GROUP_MEMBERS_TABLE = "group_members"
    }
    
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)
    override suspend fun leaveGroup(groupId: String, userId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            // Any error from an earlier call is cleared before this attempt.
            _error.value = null
            
            println("🚪 GroupRepository: User $userId leaving group $groupId")
            
            supabaseClient.from(GROUP_MEMBERS_TABLE)
                .delete {
                    // Both conditions must match, so only this user's membership row in this group
                    // is deleted. Other members stay.
                    filter {
                        eq("group_id", groupId)
                        eq("user_id", userId)
                    }
                }
            
            println("✅ GroupRepository: User successfully left group")
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            // Loading is reset on both paths, so it never stays true after a failed delete.
            _isLoading.value = false
            _error.value = e.message ?: "Failed to leave group"
            println("❌ GroupRepository: Failed to leave group: ${e.message}")
            Result.failure(e)
        }
    }
    
    override fun observeGroup(groupId: String): Flow<Group?> {
        // This emits once when collected and then completes. It does not follow later changes to
        // the group.
        return kotlinx.coroutines.flow.flow {
            try {
                val group = getGroup(groupId).getOrNull()
                emit(group)
            } catch (e: Exception) {
                emit(null)
            }
        }
    }
    
    override fun observeGroupsByUser(userId: String): Flow<List<Group>> {
        return kotlinx.coroutines.flow.flow {
            try {
                val groups = getGroupsByUser(userId).getOrNull() ?: emptyList()
                emit(groups)
            } catch (e: Exception) {
                emit(emptyList())
            }
        }
    }
    
    override suspend fun regenerateInvitationCode(groupId: String): Result<String> {
        return generateInvitationCode(groupId)
    }
    
    override suspend fun rejectJoinRequest(
        requestId: String,
        reviewedByUserId: String,
        reviewNote: String?
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 GroupRepository: Rejecting join request: $requestId")
            
            // Delete the join request
            supabaseClient.from("group_member_join_requests")
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }
            
            println("✅ GroupRepository: Join request rejected and deleted")
            
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to reject join request: ${e.message}")
            _isLoading.value = false
            _error.value = e.message ?: "Failed to reject join request"
            Result.failure(e)
        }
    }
}
