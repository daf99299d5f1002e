package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.LimitCheckResult
import com.valtevex.valtevex.shared.model.PaymentTransaction
import com.valtevex.valtevex.shared.model.PersonalClassroomUsage
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.shared.model.SubscriptionWithUsage

import kotlinx.coroutines.flow.StateFlow

/**
 * Subscription Repository Interface
 * Manages subscription operations
 */
interface SubscriptionRepository {

    // ========================================
    // REACTIVE STATE (StateFlow)
    // ========================================

    /**
     * Current subscription with usage data
     */
    val subscriptionWithUsage: StateFlow<SubscriptionWithUsage?>

    /**
     * Personal classroom usage
     */
    val personalUsage: StateFlow<PersonalClassroomUsage?>

    /**
     * Loading state for subscription operations
     */
    val isLoading: StateFlow<Boolean>

    /**
     * Error state for subscription operations
     */
    val error: StateFlow<String?>

    // ========================================
    // SUBSCRIPTION RETRIEVAL
    // ========================================

    /**
     * Get current user's subscription information
     * @return Result with subscription data or error
     */
    suspend fun getCurrentUserSubscription(): Result<Subscription?>

    /**
     * Get subscription for specific group with usage
     * @param groupId The group ID to get subscription for
     * @return Result with subscription with usage data or error
     */
    suspend fun getGroupSubscriptionWithUsage(groupId: String): Result<SubscriptionWithUsage>

    /**
     * Get education group basic subscription info
     * @param groupId The group ID to get subscription for
     * @return Result with subscription data or error
     */
    suspend fun getSubscriptionByGroupId(groupId: String): Result<Subscription?>

    /**
     * Get personal classroom usage
     * @param educatorId The educator ID to get usage for
     * @return Result with personal usage data or error
     */
    suspend fun getPersonalClassroomUsage(educatorId: String): Result<PersonalClassroomUsage>

    // ========================================
    // LIMIT VALIDATION
    // ========================================

    /**
     * Check if a classroom can be created based on subscription limits
     * @param groupId Optional group ID (null for personal classroom)
     * @param educatorId The educator ID
     * @return Result with limit check result
     */
    suspend fun canCreateClassroom(groupId: String?, educatorId: String): Result<LimitCheckResult>

    /**
     * Check if a student can be added to specific classroom
     * @param classroomId The classroom ID
     * @return Result with limit check result
     */
    suspend fun canAddStudentToClassroom(classroomId: String): Result<LimitCheckResult>

    // ========================================
    // PAYMENT HISTORY
    // ========================================

    /**
     * Get payment history for current authenticated user
     * @param limit Number of transactions to retrieve (default: 10)
     * @return Result with list of payment transactions or error
     */
    suspend fun getPaymentHistory(limit: Int = 10): Result<List<PaymentTransaction>>

    /**
     * Get payment history for a group
     * @param groupId The group ID to get payment history for
     * @param limit Number of transactions to retrieve (default: 10)
     * @return Result with list of payment transactions or error
     */
    suspend fun getPaymentHistoryByGroupId(groupId: String, limit: Int = 10): Result<List<PaymentTransaction>>

    // ========================================
    // CACHE MANAGEMENT
    // ========================================

    /**
     * Clear subscription cache to force refresh
     */
    fun clearCache()

    /**
     * Refresh subscription data for specific group
     * @param groupId The group ID to refresh
     */
    suspend fun refreshGroupSubscription(groupId: String)

    /**
     * Refresh personal classroom usage data for an educator
     * @param educatorId The educator ID to refresh usage for
     */
    suspend fun refreshPersonalUsage(educatorId: String)

    /**
     * Clear error state
     */
    fun clearError()
}
