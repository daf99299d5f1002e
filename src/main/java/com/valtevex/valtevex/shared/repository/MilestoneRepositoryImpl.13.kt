package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loading and error state are shared across calls; each call clears the error at start and resets
 * loading when it finishes.
 */
class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _profile = MutableStateFlow<UserMilestoneProfile?>(null)
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    // Plan & Progress
    override suspend fun updatePlanProgress(
        userId: String,
        newJuz: Int,
        newPage: Int,
        newLine: Int
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            // Cleared up front so an error from an earlier call doesn't outlive a new attempt.
            _error.value = null
            
            println("🌐 MilestoneRepository: Updating plan progress...")
            
            val params = mapOf(
                "p_user_id" to userId,
                "p_new_juz" to newJuz,
                "p_new_page" to newPage,
                "p_new_line" to newLine
            )
            
            supabaseClient.postgrest.rpc("update_plan_progress", params)
            
            // Refresh both plan and profile
            getActivePlan(userId)
            // Runs after the RPC so both reads see the new juz, page and line.
            getProfile(userId)
            
            println("✅ MilestoneRepository: Plan progress updated successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update plan progress - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // User Milestone Profile
    @OptIn(ExperimentalTime::class)
    override suspend fun updateProfile(profile: UserMilestoneProfile): Result<UserMilestoneProfile> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Updating profile...")
            
            // Columns to update
            val updateDto = mapOf<String, Any?>(
                "initial_status" to profile.initialStatus.name,
                "main_goal" to profile.mainGoal.name,
                "daily_target_lines" to profile.dailyTargetLines,
                "review_method" to profile.reviewMethod.name,
                "reminder_time" to profile.reminderTime,
                "reminder_enabled" to profile.reminderEnabled,
                "current_juz" to profile.currentJuz,
                "current_page" to profile.currentPage,
                "current_line" to profile.currentLine,
                "total_memorized_pages" to profile.totalMemorizedPages,
                "current_streak" to profile.currentStreak,
                "retention_health" to profile.retentionHealth,
                "updated_at" to Clock.System.now().toString()
            )
            
            // Matches on user_id only. If no row matches, first() throws NoSuchElementException,
            // which becomes Result.failure.
            val result = supabaseClient.from("user_milestone_profiles")
                .update(updateDto) {
                    filter {
                        eq("user_id", profile.userId)
                    }
                    // Asks Postgrest to return the updated rows; without it the list would be
                    // empty and first() would throw.
                    select()
                }
                .decodeList<UserMilestoneProfile>()
                .first()
            
            // Cached only once the server has returned the stored row.
            _profile.value = result
            println("✅ MilestoneRepository: Profile updated successfully")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
