package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MemorizedPage
import com.valtevex.valtevex.shared.model.PlanHistory
import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Holds the queries that load memorized pages by juz, plan history and the
// user's milestone profile, and keeps the loading and error state up to date.
class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _profile = MutableStateFlow<UserMilestoneProfile?>(null)
    override val profile: StateFlow<UserMilestoneProfile?> = _profile

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean>
        get() = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?>
        get() = _error

    override suspend fun getMemorizedPagesByJuz(
        userId: String,
        juz: Int
    ): Result<List<MemorizedPage>> {
        return try {
            _isLoading.value = true
            // Clearing first stops an earlier call's message from outliving a later success.
            _error.value = null
            println("🌐 MilestoneRepository: Fetching memorized pages for Juz $juz...")

            val pages = supabaseClient.from("memorized_pages")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                        eq("juz", juz)
                    }
                    // Pages come back in ascending page order within the juz.
                    order("page", Order.ASCENDING)
                }
                .decodeList<MemorizedPage>()

            println("✅ MilestoneRepository: Fetched ${pages.size} pages for Juz $juz")
            Result.success(pages)
        } catch (e: Exception) {
            // Rethrowing cancellation lets it reach the caller's coroutine instead of becoming a
            // failed Result with an error message.
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch pages for Juz - ${e.message}")
            // The message can be null, so error may stay null even after a failure.
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation, so the flag never stays true after a call
            // ends.
            _isLoading.value = false
        }
    }

    override suspend fun getPlanHistory(userId: String): Result<List<PlanHistory>> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Fetching plan history...")

            val history = supabaseClient.from("plan_history")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                    }
                    // Descending start date puts the newest plan first.
                    order("start_date", Order.DESCENDING)
                }
                .decodeList<PlanHistory>()

            println("✅ MilestoneRepository: Fetched ${history.size} plan history records")
            Result.success(history)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch plan history - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun getProfile(userId: String): Result<UserMilestoneProfile?> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Fetching profile for user $userId...")

            // Zero rows give a successful null result, and if several rows match, only the first
            // is kept.
            val profile = supabaseClient.from("user_milestone_profiles")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<UserMilestoneProfile>()
                .firstOrNull()

            // Only a successful query reaches this, so a failed fetch keeps the last cached
            // profile, while "no row found" clears it to null.
            _profile.value = profile
            println("✅ MilestoneRepository: Profile fetched - ${if (profile != null) "found" else "not found"}")
            Result.success(profile)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

}
