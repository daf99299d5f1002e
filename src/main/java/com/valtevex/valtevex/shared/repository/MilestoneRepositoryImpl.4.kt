package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

// This file holds part of the MilestoneRepositoryImpl class: the bulk import of memorized
// pages for a range of Juz, which also refreshes the user's memorized pages and profile.
// Members used here but declared in other parts of the class:
//   suspend fun getMemorizedPages(userId: String): Result<List<MemorizedPage>>
//   suspend fun getProfile(userId: String): Result<UserMilestoneProfile>
class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    /**
     * Bulk imports pages for multiple Juz that the user already memorized.
     * Uses a database function.
     */
    override suspend fun bulkImportPages(
        userId: String,
        juzFrom: Int,
        juzTo: Int
    ): Result<Int> {
        _isLoading.value = true
        // Clears any earlier error so a stale failure isn't shown during this attempt.
        _error.value = null

        return try {
            println("🌐 MilestoneRepository: Bulk importing pages from Juz $juzFrom to $juzTo...")

            // Keys must match the database function's parameter names.
            val params: Map<String, Any> = mapOf(
                "p_user_id" to userId,
                "p_juz_from" to juzFrom,
                "p_juz_to" to juzTo
            )
            val count: Int = supabaseClient.postgrest
                .rpc(
                    function = "bulk_import_memorized_pages",
                    parameters = params
                ).decodeAs()

            // Refresh data after import
            getMemorizedPages(userId)
            // Both refresh results are discarded, so a failed refresh still returns success with
            // the imported count.
            getProfile(userId)

            println("✅ MilestoneRepository: Imported $count pages successfully")
            Result.success(count)
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate rather than become a Result.failure, so it is
            // rethrown before the general Exception handler can catch it.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to bulk import pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation alike, so loading never stays set.
            _isLoading.value = false
        }
    }

}
