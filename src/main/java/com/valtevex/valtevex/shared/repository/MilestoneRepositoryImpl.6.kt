package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.PlanType
import com.valtevex.valtevex.shared.model.ReviewMethod
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _activePlan = MutableStateFlow<ActivePlan?>(null)
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    // Inserts a new active plan row and publishes the created plan; the loading flag is always reset.
    override suspend fun createActivePlan(
        userId: String,
        planType: PlanType,
        dailyTargetLines: Int,
        reviewMethod: ReviewMethod,
        currentJuz: Int,
        currentPage: Int,
        currentLine: Int
    ): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Creating active plan...")
            
            // Enum names are stored as text, so renaming a PlanType or ReviewMethod constant
            // changes the stored value.
            val plan = mapOf(
                "user_id" to userId,
                "plan_type" to planType.name,
                "daily_target_lines" to dailyTargetLines,
                "review_method" to reviewMethod.name,
                "current_juz" to currentJuz,
                "current_page" to currentPage,
                "current_line" to currentLine
            )
            
            val result = supabaseClient.from("active_plans")
                .insert(plan) {
                    // Asks the insert to return the created row; without it the decoded list is
                    // empty and first() throws, which would be reported as a failure.
                    select()
                }
                .decodeList<ActivePlan>()
                .first()
            
            // Published only after the insert succeeds; on failure the previous plan stays in
            // place.
            _activePlan.value = result
            println("✅ MilestoneRepository: Active plan created successfully")
            Result.success(result)
        } catch (e: CancellationException) {
            // Rethrown before the general catch so that cancelling the caller's coroutine
            // propagates instead of turning into a failed Result.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to create active plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
