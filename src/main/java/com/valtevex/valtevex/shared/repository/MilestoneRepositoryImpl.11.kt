package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Clock

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    // Internal states
    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    override suspend fun refresh(userId: String): Result<Unit> {
        return try {
            println("🔄 MilestoneRepository: Refreshing all data...")

            // Load fresh data
            getProfile(userId)
            // The loads run one after another; the first exception skips the rest and the whole
            // refresh fails.
            getActivePlan(userId)
            getMemorizedPages(userId)

            println("✅ MilestoneRepository: Refresh completed")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to refresh - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun resumePlan(userId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            // Clear the last error so a stale message doesn't outlive this attempt.
            _error.value = null

            println("🌐 MilestoneRepository: Resuming plan...")

            val updateData = mapOf(
                "is_paused" to false,
                "paused_at" to null,
                "pause_reason" to null,
                "last_modified" to Clock.System.now().toString()
            )

            supabaseClient.from("active_plans")
                .update(updateData) {
                    // Only the user's active plan rows are unpaused; inactive plans keep their
                    // pause fields.
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                }

            // Refresh the active plan data after resuming
            getActivePlan(userId)

            println("✅ MilestoneRepository: Plan resumed successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to resume plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
