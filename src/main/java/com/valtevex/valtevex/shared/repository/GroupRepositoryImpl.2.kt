package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Wraps Supabase Postgrest calls on request tables. Each cancel returns a Result rather than
 * throwing, so callers branch on success or failure.
 */
class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {
    
    /**
     * Every cancel sets this true on entry and resets it on every exit path, including early
     * returns and failures.
     */
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)
    
    override suspend fun cancelAbsenceRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling absence request: $requestId")
            
            // A delete whose filter matches no row raises no error, so an unknown requestId still
            // succeeds.
            supabaseClient.from("absence_permission_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Absence request successfully deleted")
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel absence request: ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            // Falls back to fixed text when the exception has no message, so the error is never
            // null after a failure.
            _error.value = e.message ?: "Failed to cancel absence request"
            Result.failure(e)
        }
    }
    
    override suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling classroom join request: $requestId")
            
            supabaseClient.from("classroom_join_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Classroom join request successfully deleted")
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel classroom join request: ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to cancel classroom join request"
            Result.failure(e)
        }
    }
    
    override suspend fun cancelJoinRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling join request: $requestId")
            
            // Get the current request
            val row = supabaseClient.from("group_member_join_requests").select {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            val requests = row.decodeList<GroupMemberJoinRequest>()
            // Only the first match is used. The row is read just to check that it exists.
            val existingRequest = requests.firstOrNull()
            
            println("🔍 GroupRepository: Found existing request: ${existingRequest != null}")
            
            // A request that is already gone counts as cancelled, so repeated cancels succeed.
            if (existingRequest == null) {
                println("⚠️ GroupRepository: Request not found: $requestId")
                // The early return skips the reset further down, so loading is cleared here as
                // well.
                _isLoading.value = false
                return Result.success(Unit)
            }
            
            // Delete the join request
            supabaseClient.from("group_member_join_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Delete executed for request_id: $requestId")
            
            // Verify deletion
            val verifyRow = supabaseClient.from("group_member_join_requests").select {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            val verifyRequests = verifyRow.decodeList<GroupMemberJoinRequest>()
            val verifyRequest = verifyRequests.firstOrNull()
            
            // The re-read only affects logging. The result is success either way.
            if (verifyRequest == null) {
                println("✅ GroupRepository: Join request successfully deleted")
            } else {
                println("⚠️ GroupRepository: Request still exists after delete attempt")
            }
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel join request: ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to cancel join request"
            Result.failure(e)
        }
    }
}
