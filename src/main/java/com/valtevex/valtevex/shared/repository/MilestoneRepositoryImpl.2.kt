package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MemorizedPage
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

class MilestoneRepositoryImpl : MilestoneRepository {

    private val supabaseClient = SupabaseClientProvider.client

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    override suspend fun addMemorizedPages(pages: List<MemorizedPage>): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Adding ${pages.size} memorized pages...")

            // Convert domain models to data insert payload
            val insertPages = pages.map { page ->
                mapOf(
                    "user_id" to page.userId,
                    "juz" to page.juz,
                    "page" to page.page,
                    "memorized_date" to page.memorizedDate.toString(),
                    "retention_score" to page.retentionScore
                )
            }

            supabaseClient.from("memorized_pages")
                .insert(insertPages)

            // Refresh memorized pages after adding
            if (pages.isNotEmpty()) {
                // The refresh uses only the first page's user, so a list mixing users refreshes
                // just that one; an empty list skips the refresh.
                val userId = pages.first().userId
                getMemorizedPages(userId)
            }
            println("✅ MilestoneRepository: ${pages.size} memorized pages added successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped in a failure Result, so a cancelled
            // coroutine still stops instead of reporting a failed insert.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to add memorized pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation alike, so loading never stays stuck on.
            _isLoading.value = false
        }
    }
}
