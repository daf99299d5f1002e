/*
 * Declares the contract for milestone tracking: a user's milestone profile, one active plan,
 * memorized pages and plan history. Callers observe state through five StateFlow properties and
 * change it through suspend operations, every one of which reports its outcome as a Kotlin Result.
 * Positions are given as juz, page and line.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.CreateProfileRequest
import com.valtevex.valtevex.shared.model.MemorizedPage
import com.valtevex.valtevex.shared.model.PlanHistory
import com.valtevex.valtevex.shared.model.PlanType
import com.valtevex.valtevex.shared.model.ReviewMethod
import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository interface for milestone/progress tracking operations
 */
interface MilestoneRepository {
    
    // State Flows
    val profile: StateFlow<UserMilestoneProfile?>
    val activePlan: StateFlow<ActivePlan?>
    val memorizedPages: StateFlow<List<MemorizedPage>>
    val isLoading: StateFlow<Boolean>
    val error: StateFlow<String?>

    // ═══════════════════════════════════════════════════════════════════════
    // PROFILE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    suspend fun createProfile(request: CreateProfileRequest): Result<UserMilestoneProfile>
    /**
     * The Result holds a nullable profile, so a missing profile can come back as a success with
     * null instead of a failure; getActivePlan follows the same shape.
     */
    suspend fun getProfile(userId: String): Result<UserMilestoneProfile?>
    suspend fun updateProfile(profile: UserMilestoneProfile): Result<UserMilestoneProfile>
    /**
     * Having a profile and having completed onboarding are separate checks, each answered as a
     * Boolean inside a Result.
     */
    suspend fun hasProfile(userId: String): Result<Boolean>
    suspend fun hasCompletedOnboarding(userId: String): Result<Boolean>

    // ═══════════════════════════════════════════════════════════════════════
    // ACTIVE PLAN OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    suspend fun createActivePlan(
        userId: String,
        planType: PlanType,
        dailyTargetLines: Int,
        reviewMethod: ReviewMethod,
        currentJuz: Int,
        currentPage: Int,
        currentLine: Int
    ): Result<ActivePlan>
    
    suspend fun getActivePlan(userId: String): Result<ActivePlan?>
    suspend fun updateActivePlan(plan: ActivePlan): Result<ActivePlan>
    suspend fun pausePlan(userId: String, reason: String): Result<Unit>
    suspend fun resumePlan(userId: String): Result<Unit>
    /**
     * Only the daily target may be left null; review method and plan type must always be given,
     * and the call returns the resulting plan.
     */
    suspend fun adjustPlan(
        userId: String,
        newDailyTarget: Int?,
        newReviewMethod: ReviewMethod,
        newPlanType: PlanType,
        reason: String
    ): Result<ActivePlan>
    /**
     * Takes the new position as juz, page and line, the same three coordinates createActivePlan
     * starts from, and returns no plan.
     */
    suspend fun updatePlanProgress(
        userId: String,
        newJuz: Int,
        newPage: Int,
        newLine: Int
    ): Result<Unit>

    // ═══════════════════════════════════════════════════════════════════════
    // MEMORIZED PAGES OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    suspend fun getMemorizedPages(userId: String): Result<List<MemorizedPage>>
    suspend fun getMemorizedPagesByJuz(userId: String, juz: Int): Result<List<MemorizedPage>>
    suspend fun addMemorizedPage(page: MemorizedPage): Result<MemorizedPage>
    /**
     * Unlike addMemorizedPage, the batch form returns Unit, so callers get no saved pages back.
     */
    suspend fun addMemorizedPages(pages: List<MemorizedPage>): Result<Unit>
    /**
     * Addressed by page id rather than user; difficultyRating is optional while retention score
     * and mistake count are required.
     */
    suspend fun updatePageReview(
        pageId: String,
        retentionScore: Int,
        mistakeCount: Int,
        difficultyRating: Int?
    ): Result<Unit>
    /**
     * Both bulk imports return an Int inside the Result rather than the pages themselves.
     */
    suspend fun bulkImportPages(userId: String, juzFrom: Int, juzTo: Int): Result<Int>
    suspend fun bulkImportSpecificPages(userId: String, pages: List<Pair<Int, Int>>): Result<Int>

    // ═══════════════════════════════════════════════════════════════════════
    // HISTORY OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    suspend fun getPlanHistory(userId: String): Result<List<PlanHistory>>

    // ═══════════════════════════════════════════════════════════════════════
    // UTILITY
    // ═══════════════════════════════════════════════════════════════════════

    suspend fun refresh(userId: String): Result<Unit>
    /**
     * The one member that is neither a flow nor suspending, so it can be called outside a
     * coroutine.
     */
    fun clearError()
}
