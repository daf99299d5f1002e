package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.PlanType
import com.valtevex.valtevex.shared.model.ReviewMethod
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Clock

/**
 * Adjusts a user's active plan in Supabase and caches the result in memory.
 */
class MilestoneRepositoryImpl : MilestoneRepository {
    
    private val supabaseClient: SupabaseClient = SupabaseClientProvider.getClient()
    
    // In-memory cache for active plan
    private val _activePlan = MutableStateFlow<ActivePlan?>(null)
    private val _isLoading = MutableStateFlow(false)
    
    private val _error = MutableStateFlow<String?>(null)

    override suspend fun adjustPlan(
        userId: String,
        newDailyTarget: Int?,
        newReviewMethod: ReviewMethod?,
        newPlanType: PlanType?,
        reason: String
    ): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Adjusting plan...")

            // Get current active plan
            val currentPlanResult = getActivePlan(userId)
            // The early return skips _error, but finally still clears _isLoading.
            val currentPlan = currentPlanResult.getOrNull()
                ?: return Result.failure(Exception("No active plan found"))

            // Record plan history before adjustment
            supabaseClient.from("plan_history").insert(
                mapOf(
                    "user_id" to userId,
                    "plan_type" to currentPlan.planType.name,
                    "daily_target_lines" to currentPlan.dailyTargetLines,
                    "review_method" to currentPlan.reviewMethod.name,
                    "start_date" to currentPlan.startDate.toString(),
                    "end_date" to Clock.System.now().toString(),
                    "reason" to reason,
                    "pages_memorized_during_plan" to currentPlan.totalMemorizedPages
                )
            )

            // Update active plan
            val updateData = mutableMapOf<String, Any>(
                "last_modified" to Clock.System.now().toString()
            )
            // A null argument leaves that column unchanged, while last_modified is always written.
            newDailyTarget?.let { updateData["daily_target_lines"] = it }
            newReviewMethod?.let { updateData["review_method"] = it.name }
            newPlanType?.let { updateData["plan_type"] = it.name }

            val response = supabaseClient.from("active_plans")
                .update(updateData) {
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                    select()
                }

            // select() makes the update return the changed rows; if none matched, first() throws
            // and the catch turns it into a failure.
            val updatedPlan = response.decodeList<ActivePlan>().first()
            _activePlan.value = updatedPlan

            println("✅ MilestoneRepository: Plan adjusted successfully")
            Result.success(updatedPlan)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being turned into a
            // Result.failure by the general catch below.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to adjust plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure, early return and cancellation, so the loading flag never
            // stays set.
            _isLoading.value = false
        }
    }
}
