package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.time.Clock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {
    companion object {
        private const val TABLE_MEMORY_PAGES = "memorized_pages"
    }

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    override suspend fun bulkImportSpecificPages(userId: String, pages: List<Pair<Int, Int>>): Result<Int> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Bulk importing ${pages.size} specific pages...")

            // Now() is evaluated per page, so timestamps may differ slightly across one batch.
            val pagesList = pages.map { (juz, page) ->
                mapOf(
                    "user_id" to userId,
                    "juz" to juz,
                    "page" to page,
                    "memorized_date" to Clock.System.now().toString(),
                    "retention_score" to 100
                )
            }

            // Plain insert, no upsert
            supabaseClient.from(TABLE_MEMORY_PAGES).insert(pagesList) {}

            // These refreshes run inside the try, so if one throws, the call reports failure even
            // though the rows were already inserted.
            getMemorizedPages(userId)
            getProfile(userId)

            println("✅ MilestoneRepository: Imported ${pages.size} specific pages successfully")
            Result.success(pages.size)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a
            // Result.failure.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to bulk import specific pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation alike.
            _isLoading.value = false
        }
    }

    override fun clearError() {
        _error.value = null
    }
}
