package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.CreateProfileRequest
import com.valtevex.valtevex.shared.model.InsertProfileRequest
import com.valtevex.valtevex.shared.model.MemorizationGoal
import com.valtevex.valtevex.shared.model.PlanType
import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException

class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {

    private val _profile = MutableStateFlow<UserMilestoneProfile?>(null)
    override val profile: StateFlow<UserMilestoneProfile?> = _profile

    override val activePlan: StateFlow<ActivePlan?> = MutableStateFlow<ActivePlan?>(null)

    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    override suspend fun createProfile(request: CreateProfileRequest): Result<UserMilestoneProfile> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Creating profile...")

            val currentUser = supabaseClient.auth.currentUserOrNull()
                ?: throw IllegalStateException("User not authenticated")

            println("🔍 MilestoneRepository: User ID = ${currentUser.id}")

            val insertData = InsertProfileRequest(
                userId = currentUser.id,
                initialStatus = request.initialStatus.name,
                mainGoal = request.mainGoal.name,
                dailyTargetLines = request.dailyTargetLines,
                reviewMethod = request.reviewMethod.name,
                reminderTime = request.reminderTime,
                reminderEnabled = request.reminderEnabled,
                currentJuz = request.currentJuz,
                currentPage = request.currentPage,
                currentLine = 1
            )

            val profile = supabaseClient
                .from("user_milestone_profiles")
                .insert(listOf(insertData)) {
                    // Asks the insert to return the stored row; without it the decoded list is
                    // empty and first() throws, which surfaces as a failure.
                    select()
                }
                .decodeList<UserMilestoneProfile>()
                .first()

            // Published before the plan and page imports run, so if a later step throws, profile
            // still holds the new row while a failure is returned.
            _profile.value = profile

            // Create active plan
            val planType = when (request.mainGoal) {
                // Exhaustive over MemorizationGoal, so adding a goal fails to compile until it is
                // mapped here.
                MemorizationGoal.ADD_NEW,
                MemorizationGoal.BALANCE,
                MemorizationGoal.COMPLETE -> PlanType.MEMORIZATION
                MemorizationGoal.REVIEW_ONLY -> PlanType.REVIEW_ONLY
                MemorizationGoal.MAINTENANCE -> PlanType.MAINTENANCE
            }

            createActivePlan(
                userId = profile.userId,
                planType = planType,
                dailyTargetLines = request.dailyTargetLines,
                reviewMethod = request.reviewMethod,
                currentJuz = request.currentJuz,
                currentPage = request.currentPage,
                currentLine = 1
            )

            // Import pages for the memorized juz range
            val juzFrom = request.memorizedJuzRangeFrom
            val juzTo = request.memorizedJuzRangeTo
            // Range import runs only when both bounds are present; a single bound is ignored.
            if (juzFrom != null && juzTo != null) {
                bulkImportPages(profile.userId, juzFrom, juzTo)
            }

            // Import pages for each additional juz
            request.additionalJuzList?.forEach { juz ->
                bulkImportPages(profile.userId, juz, juz)
            }

            println("✅ MilestoneRepository: Profile created successfully")
            Result.success(profile)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to create profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation alike, so loading never stays stuck on.
            _isLoading.value = false
        }
    }

}
