package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Supabase implementation of GroupRepository
 */
class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
) : GroupRepository {

    override val isLoading: StateFlow<Boolean> = _isLoading

    private val groupJoinRequestsTable = "group_member_join_requests"

    /**
     * Get user pending join requests
     */
    override suspend fun getUserPendingJoinRequests(
        userId: String
    ): Result<List<GroupMemberJoinRequest>> {
        return try {
            println("🌐 GroupRepository: Getting pending join requests for user: $userId")

            // The "groups(*)" embed nests each request's related group row into the decoded model.
            val results = supabaseClient.from(groupJoinRequestsTable)
                .select(Columns.raw("""
                    *,
                    groups(*)
                """.trimIndent())) {
                    // Both conditions must match, so a user with no pending requests gets an empty
                    // list as a success, not a failure.
                    filter {
                        eq("requested_by_user_id", userId)
                        eq("status", "pending")
                    }
                }
                .decodeList<GroupMemberJoinRequest>()

            println("✅ GroupRepository: Found ${results.size} pending requests")
            Result.success(results)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a
            // Result.failure.
            throw e
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get user pending requests: ${e.message}")
            Result.failure(e)
        }
    }

}
