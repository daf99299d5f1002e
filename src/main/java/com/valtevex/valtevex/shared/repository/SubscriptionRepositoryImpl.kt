/*
 * Reads subscription, usage, limit-check and payment data from Supabase, either by selecting rows
 * from Postgrest tables or by calling database functions through rpc. The group and personal usage
 * fetches publish their decoded result into StateFlows that callers observe, and wrap each call
 * with the shared isLoading and error flows. The other reads only return their result and touch no
 * shared state. Each fetch catches exceptions, logs them and returns Result.failure instead of
 * throwing. The refresh methods re-run the usage fetches only to update those flows, and
 * clearCache and clearError reset them.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupMembershipDto
import com.valtevex.valtevex.shared.model.LimitCheckResult
import com.valtevex.valtevex.shared.model.PaymentTransaction
import com.valtevex.valtevex.shared.model.PersonalClassroomUsage
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.shared.model.SubscriptionWithUsage

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Holds no state beyond the five MutableStateFlows below, which are exposed read-only through
 * asStateFlow so only this class can write them.
 */
class SubscriptionRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : SubscriptionRepository {

    private val json = Json { ignoreUnknownKeys = true }

    // Cache for group subscription data
    private val _subscriptionWithUsage = MutableStateFlow<SubscriptionWithUsage?>(null)
    /**
     * Holds the last successful result of getGroupSubscriptionWithUsage; a failed fetch leaves the
     * previous value in place, and only clearCache sets it back to null.
     */
    override val subscriptionWithUsage: StateFlow<SubscriptionWithUsage?> =
        _subscriptionWithUsage.asStateFlow()

    // Cache for personal usage data
    private val _personalUsage = MutableStateFlow<PersonalClassroomUsage?>(null)
    /**
     * Same caching rule as subscriptionWithUsage, written only by getPersonalClassroomUsage on
     * success and reset by clearCache.
     */
    override val personalUsage: StateFlow<PersonalClassroomUsage?> = _personalUsage.asStateFlow()

    // Loading state
    private val _isLoading = MutableStateFlow(false)
    /**
     * One flag shared by both usage fetches: each sets it true on entry and false in its finally
     * block.
     */
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Error state
    private val _error = MutableStateFlow<String?>(null)
    /**
     * Carries the message of the most recent failed usage fetch; the limit checks, payment reads
     * and subscription lookups never write it.
     */
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Two round trips: first the caller's membership row, then the subscription of that row's
     * group.
     */
    override suspend fun getCurrentUserSubscription(): Result<Subscription?> {
        return try {
            println("🌐 SubscriptionRepository: Fetching current user subscription")

            // Get user's group membership
            val membershipResponse = supabaseClient.postgrest
                .from("group_members")
                .select()

            // The select has no filter, so the first decoded row decides which group is used when
            // several rows come back.
            val members = membershipResponse.decodeList<GroupMembershipDto>()
            val membership = members.firstOrNull()

            if (membership == null) {
                println("⚠️ SubscriptionRepository: User not member of any group")
                // Returning inside try still yields a success: no membership is reported as
                // Result.success(null), not as a failure.
                return Result.success(null)
            }

            println("👥 SubscriptionRepository: Group ID = ${membership.groupId}")

            // Get subscription for this group
            val subscriptionResponse = supabaseClient.postgrest
                .from("subscriptions")
                .select() {
                    filter {
                        eq("group_id", membership.groupId)
                    }
                }

            val subscriptions = subscriptionResponse.decodeList<Subscription>()
            // No matching subscription also gives success(null), so a caller cannot tell this case
            // apart from having no group.
            val subscription = subscriptions.firstOrNull()

            println("✅ SubscriptionRepository: Got subscription - tier: ${subscription?.tier}, isActive: ${subscription?.isActive()}")
            Result.success(subscription)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to get subscription - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Calls the get_group_subscription_with_usage database function and decodes its reply as one
     * object rather than a list.
     */
    override suspend fun getGroupSubscriptionWithUsage(groupId: String): Result<SubscriptionWithUsage> {
        return try {
            _isLoading.value = true
            // Clears any earlier message before the call so observers do not keep a stale error
            // while the new fetch runs.
            _error.value = null

            println("🌐 SubscriptionRepository: Fetching subscription for group $groupId")

            val response = supabaseClient.postgrest.rpc(
                "get_group_subscription_with_usage",
                mapOf("p_group_id" to groupId)
            )

            val data = response.decodeAs<SubscriptionWithUsage>()

            println("✅ SubscriptionRepository: Success - Tier: ${data.subscription.tier}, Usage: ${data.usage.classroomsCount}/${data.limits.maxClassrooms} classes, ${data.usage.studentsCount}/${data.limits.maxStudents} students")

            // The cache is written only after decoding succeeds; a decode error jumps to catch
            // with the old cached value untouched.
            _subscriptionWithUsage.value = data
            Result.success(data)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed - ${e.message}")
            e.printStackTrace()

            _error.value = e.message
            Result.failure(e)
        } finally {
            // Runs on both the success and the failure path, so the flag never stays true after
            // the call returns or throws.
            _isLoading.value = false
        }
    }

    /**
     * Mirrors getGroupSubscriptionWithUsage step for step, but keyed by educator id and cached in
     * personalUsage.
     */
    override suspend fun getPersonalClassroomUsage(educatorId: String): Result<PersonalClassroomUsage> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 SubscriptionRepository: Fetching personal usage for educator $educatorId")

            val response = supabaseClient.postgrest.rpc(
                "get_personal_classroom_usage",
                mapOf("p_educator_id" to educatorId)
            )

            val data = response.decodeAs<PersonalClassroomUsage>()

            println("✅ SubscriptionRepository: Success - Personal usage: ${data.usage.classroomsCount}/${data.limits.maxClassrooms} classes, ${data.usage.studentsCount}/${data.limits.maxStudents} students")

            _personalUsage.value = data
            Result.success(data)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed - ${e.message}")
            e.printStackTrace()

            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Same lookup as the second half of getCurrentUserSubscription, with the group id supplied by
     * the caller and no membership query.
     */
    override suspend fun getSubscriptionByGroupId(groupId: String): Result<Subscription?> {
        return try {
            println("🌐 SubscriptionRepository: Fetching subscription for group $groupId")

            val response = supabaseClient.postgrest
                .from("subscriptions")
                .select() {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            val subscriptions = response.decodeList<Subscription>()
            val subscription = subscriptions.firstOrNull()

            println("✅ SubscriptionRepository: Got subscription for group $groupId - tier: ${subscription?.tier}, isActive: ${subscription?.isActive()}")
            Result.success(subscription)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to get subscription for group $groupId - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Delegates the limit decision to the can_add_student_to_classroom database function; this
     * method only decodes and relays isAllowed and reason.
     */
    override suspend fun canAddStudentToClassroom(classroomId: String): Result<LimitCheckResult> {
        return try {
            println("🌐 SubscriptionRepository: Checking if can add student to classroom $classroomId")

            val response = supabaseClient.postgrest.rpc(
                "can_add_student_to_classroom",
                mapOf("p_classroom_id" to classroomId)
            )

            val result = response.decodeAs<LimitCheckResult>()

            println("✅ SubscriptionRepository: Can add student = ${result.isAllowed}, reason: ${result.reason}")
            Result.success(result)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to check limit - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * groupId may be null; it is still placed in the argument map, so the database function
     * receives p_group_id as null.
     */
    override suspend fun canCreateClassroom(
        groupId: String?,
        educatorId: String
    ): Result<LimitCheckResult> {
        return try {
            println("🌐 SubscriptionRepository: Checking if can create classroom - groupId: $groupId, educatorId: $educatorId")

            val response = supabaseClient.postgrest.rpc(
                "can_create_classroom",
                mapOf("p_group_id" to groupId, "p_educator_id" to educatorId)
            )

            val result = response.decodeAs<LimitCheckResult>()

            println("✅ SubscriptionRepository: Can create classroom = ${result.isAllowed}, reason: ${result.reason}, mode: ${result.mode}")
            Result.success(result)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to check limit - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Loads every row of payment_transactions with no filter, then orders and trims in memory.
     */
    override suspend fun getPaymentHistory(limit: Int): Result<List<PaymentTransaction>> {
        return try {
            println("🌐 SubscriptionRepository: Fetching payment history (limit: $limit)")

            // Get all transactions first, then sort and limit in code
            val response = supabaseClient.postgrest
                .from("payment_transactions")
                .select()

            val allTransactions = response.decodeList<PaymentTransaction>()
            println("🔍 SubscriptionRepository: Raw transactions count = ${allTransactions.size}")

            // Sort by createdAt descending and take limit
            val sortedTransactions = allTransactions
                .sortedByDescending { it.createdAt }
                .take(limit)

            println("✅ SubscriptionRepository: Got ${sortedTransactions.size} transactions (after limit)")
            Result.success(sortedTransactions)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to get payment history - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Unlike getPaymentHistory, the group filter runs in the query, so only that group's rows are
     * decoded before sorting and trimming.
     */
    override suspend fun getPaymentHistoryByGroupId(groupId: String, limit: Int): Result<List<PaymentTransaction>> {
        return try {
            println("🌐 SubscriptionRepository: Fetching payment history for group $groupId (limit: $limit)")

            val response = supabaseClient.postgrest
                .from("payment_transactions")
                .select() {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            val transactions = response.decodeList<PaymentTransaction>()
            println("🔍 SubscriptionRepository: Raw transactions count for group $groupId = ${transactions.size}")

            // Sort by createdAt descending and take limit
            val sortedTransactions = transactions
                .sortedByDescending { it.createdAt }
                .take(limit)

            println("✅ SubscriptionRepository: Got ${sortedTransactions.size} transactions for group $groupId (after limit)")
            Result.success(sortedTransactions)

        } catch (e: Exception) {
            println("❌ SubscriptionRepository: Failed to get payment history for group $groupId - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Discards the returned Result; its only effect is through the subscriptionWithUsage,
     * isLoading and error flows that getGroupSubscriptionWithUsage updates.
     */
    override suspend fun refreshGroupSubscription(groupId: String) {
        println("🔄 SubscriptionRepository: Refreshing subscription for group $groupId")
        getGroupSubscriptionWithUsage(groupId)
    }

    /**
     * Likewise discards the Result and relies on personalUsage and error being updated by
     * getPersonalClassroomUsage.
     */
    override suspend fun refreshPersonalUsage(educatorId: String) {
        println("🔄 SubscriptionRepository: Refreshing personal usage for educator $educatorId")
        getPersonalClassroomUsage(educatorId)
    }

    /**
     * Resets both cached snapshots and the error but leaves isLoading as it is.
     */
    override fun clearCache() {
        println("🧹 SubscriptionRepository: Clearing cache")
        _subscriptionWithUsage.value = null
        _personalUsage.value = null
        _error.value = null
    }

    /**
     * Touches only the error flow; cached usage data stays available.
     */
    override fun clearError() {
        println("🧹 SubscriptionRepository: Clearing error")
        _error.value = null
    }
}
