package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)

    // ==================== Profile Operations ====================

    override suspend fun hasCompletedOnboarding(userId: String): Result<Boolean> {
        return try {
            // getOrNull turns a failed profile lookup into false, so errors read as "not
            // onboarded" rather than as a failure.
            val profile = getProfile(userId).getOrNull()
            Result.success(profile != null)
        } catch (e: CancellationException) {
            // Rethrow so coroutine cancellation still propagates instead of becoming a failure
            // Result; this catch must stay ahead of the Exception catch, which would otherwise
            // swallow it.
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to check onboarding - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun hasProfile(userId: String): Result<Boolean> {
        return try {
            println("🌐 MilestoneRepository: Checking if profile exists for user $userId...")
            // Any matching row counts, so duplicate rows for one user still report true.
            val profile = supabaseClient.from("user_milestone_profiles")
                .select {
                    filter { eq("user_id", userId) }
                }
                .decodeList<UserMilestoneProfile>()
                .firstOrNull()

            val exists = profile != null
            println("✅ MilestoneRepository: Profile ${if (exists) "exists" else "does not exist"}")
            Result.success(exists)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to check profile - ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== Plan Pause ====================

    override suspend fun pausePlan(userId: String, reason: String): Result<Unit> {
        return try {
            _isLoading.value = true
            // Clear the previous message so a stale error is not shown during this attempt.
            _error.value = null

            println("🌐 MilestoneRepository: Pausing plan...")

            supabaseClient.from("active_plans")
                .update(
                    mapOf<String, Any?>(
                        "is_paused" to true,
                        "paused_at" to kotlin.time.Clock.System.now().toString(),
                        "pause_reason" to reason,
                        "last_modified" to kotlin.time.Clock.System.now().toString()
                    )
                ) {
                    // Only the active plan is paused; if no row matches, nothing is updated and
                    // success is still returned.
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                }

            getActivePlan(userId)

            println("✅ MilestoneRepository: Plan paused successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to pause plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation, so loading never stays stuck at true.
            _isLoading.value = false
        }
    }

}
