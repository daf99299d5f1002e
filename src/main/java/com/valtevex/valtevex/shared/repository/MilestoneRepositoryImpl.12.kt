package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the last saved plan, a loading flag and the last error message as state flows. Each call
 * clears the error and raises the flag, and the flag drops again on every exit.
 */
class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _activePlan = MutableStateFlow<ActivePlan?>(null)

    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    override suspend fun updateActivePlan(plan: ActivePlan): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            // Clears any earlier message so an old failure is not shown during a new attempt.
            _error.value = null

            println("🌐 MilestoneRepository: Updating active plan...")

            val response = supabaseClient
                .from("active_plans")
                .update(
                    value = mapOf(
                        "plan_type" to plan.planType.name,
                        "daily_target_lines" to plan.dailyTargetLines,
                        "review_method" to plan.reviewMethod.name,
                        "current_juz" to plan.currentJuz,
                        "current_page" to plan.currentPage,
                        "current_line" to plan.currentLine,
                        "total_memorized_pages" to plan.totalMemorizedPages,
                        "is_paused" to plan.isPaused,
                        "last_modified" to kotlin.time.Clock.System.now().toString()
                    )
                ) {
                    // select() makes the server send the updated row back, which decodeSingle
                    // needs in order to decode a plan.
                    filter {
                        eq("plan_id", plan.id)
                    }
                    select()
                }
                .decodeSingle<ActivePlan>()

            // Only a successful response replaces the cached plan; on failure the previous one
            // stays.
            _activePlan.value = response

            println("✅ MilestoneRepository: Active plan updated successfully")
            Result.success(response)
        } catch (e: CancellationException) {
            // Let coroutine cancellation propagate
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update active plan - ${e.message}")
            // Only the message is kept, and it may be null.
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on cancellation too, so loading never stays true.
            _isLoading.value = false
        }
    }

    override suspend fun updatePageReview(
        pageId: String,
        retentionScore: Int,
        mistakeCount: Int,
        difficultyRating: Int?
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Updating page review...")

            supabaseClient
                .from("memorized_pages")
                .update(
                    value = mapOf(
                        "last_reviewed" to kotlin.time.Clock.System.now().toString(),
                        "review_count" to "review_count + 1",
                        "retention_score" to retentionScore,
                        "mistake_count" to mistakeCount,
                        "difficulty_rating" to difficultyRating,
                        "updated_at" to kotlin.time.Clock.System.now().toString()
                    )
                ) {
                    // Every row with this page_id gets the same values.
                    filter {
                        eq("page_id", pageId)
                    }
                }

            println("✅ MilestoneRepository: Page review updated successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Let coroutine cancellation propagate
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update page review - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
