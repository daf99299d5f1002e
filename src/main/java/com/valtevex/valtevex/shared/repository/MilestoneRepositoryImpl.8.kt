package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.MemorizedPage
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Fetches the user's active plan and memorized pages from Supabase and exposes them as state flows.
class MilestoneRepositoryImpl : MilestoneRepository {

    private val supabaseClient = SupabaseModule.client

    // State flows for reactive data
    private val _activePlan = MutableStateFlow<ActivePlan?>(null)

    private val _memorizedPages = MutableStateFlow<List<MemorizedPage>>(emptyList())
    override val memorizedPages: StateFlow<List<MemorizedPage>> = _memorizedPages

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error

    // ============================================
    // Active Plan
    // ============================================

    override suspend fun getActivePlan(userId: String): Result<ActivePlan?> {
        _isLoading.value = true
        // Cleared up front so an earlier failure's message doesn't outlive a new attempt.
        _error.value = null

        println("🌐 MilestoneRepository: Fetching active plan for user $userId...")

        return try {
            val plan = supabaseClient.from("active_plans").select {
                filter {
                    eq("user_id", userId)
                    eq("is_active", true)
                }
            }.decodeList<ActivePlan>().firstOrNull()

            _activePlan.value = plan
            println("✅ MilestoneRepository: Active plan fetched - ${if (plan != null) "found" else "not found"}")
            Result.success(plan)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to fetch active plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // ============================================
    // Memorized Pages
    // ============================================

    override suspend fun getMemorizedPages(userId: String): Result<List<MemorizedPage>> {
        _isLoading.value = true
        _error.value = null

        println("🌐 MilestoneRepository: Fetching memorized pages for user $userId...")

        return try {
            val pages = supabaseClient.from("memorized_pages").select {
                filter {
                    eq("user_id", userId)
                }
                // Sorted by juz first, then by page within each juz.
                order("juz", Order.ASCENDING)
                order("page", Order.ASCENDING)
            }.decodeList<MemorizedPage>()

            _memorizedPages.value = pages
            println("✅ MilestoneRepository: Fetched ${pages.size} memorized pages")
            Result.success(pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to fetch memorized pages - ${e.message}")
            // On failure the flow keeps the previously fetched list rather than being emptied.
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
