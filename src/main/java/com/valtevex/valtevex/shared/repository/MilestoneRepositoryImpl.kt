package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.MemorizedPage
import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.CancellationException

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {
    
    private val _profile = MutableStateFlow<UserMilestoneProfile?>(null)
    override val profile: StateFlow<UserMilestoneProfile?> = _profile.asStateFlow()
    
    private val _activePlan = MutableStateFlow<ActivePlan?>(null)
    override val activePlan: StateFlow<ActivePlan?> = _activePlan.asStateFlow()
    
    private val _memorizedPages = MutableStateFlow<List<MemorizedPage>>(emptyList())
    override val memorizedPages: StateFlow<List<MemorizedPage>> = _memorizedPages.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    override suspend fun addMemorizedPage(page: MemorizedPage): Result<MemorizedPage> {
        return try {
            _isLoading.value = true
            // Clears any earlier message so a stale error does not outlive a new attempt.
            _error.value = null
            
            println("🌐 MilestoneRepository: Adding memorized page...")
            
            // The date is sent as its toString() text, not as a structured value.
            val insertedPage = supabaseClient.from("memorized_pages")
                .insert(
                    listOf(
                        mapOf(
                            "user_id" to page.userId,
                            "juz" to page.juz,
                            "page" to page.page,
                            "memorized_date" to page.memorizedDate.toString(),
                            "retention_score" to page.retentionScore
                        )
                    )
                ) {
                    // Asks the insert to return the stored row. Without it, decodeList gets no
                    // rows and first() throws, so a successful insert would be reported as a
                    // failure.
                    select()
                }
                .decodeList<MemorizedPage>()
                .first()
            
            // Refresh memorized pages cache
            getMemorizedPages(page.userId)
            
            println("✅ MilestoneRepository: Memorized page added successfully")
            Result.success(insertedPage)
            
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a
            // Result.failure. This catch must stay ahead of the Exception catch, which would
            // otherwise swallow it.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to add memorized page - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation, so isLoading never stays stuck at true.
            _isLoading.value = false
        }
    }

}
