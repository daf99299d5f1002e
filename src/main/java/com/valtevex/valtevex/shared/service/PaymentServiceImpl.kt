/*
 * Starts payment and donation checkouts and looks up subscriptions through a Supabase client. The
 * two create methods and confirmPayment call named edge functions with a JSON body and pick fields
 * out of the raw reply text, while the subscription lookup reads the subscriptions table and
 * filters by the signed-in user. Every public method catches Exception and returns it as
 * Result.failure, so errors raised inside the try, including the ones thrown on purpose after an
 * unusable reply, reach callers as values. Order IDs are built here from the current time and a
 * random UUID, which needs the opt-in because kotlin.uuid is experimental.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.service

import com.valtevex.valtevex.shared.model.PaymentResponse
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.shared.util.TimeProvider
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.from
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlin.uuid.Uuid
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds no state besides the client: auth session, database reads and edge function calls all go
 * through it, so getUserSubscription only finds a row when that client has a signed-in user.
 */
class PaymentServiceImpl(
    private val supabaseClient: SupabaseClient
) : PaymentService {

    /**
     * Builds an order, asks the create-transaction edge function for a token and redirect URL, and
     * returns both with the locally made order ID; any failure, including an unusable reply, comes
     * back as Result.failure.
     */
    override suspend fun createTransaction(
        planType: String,
        groupId: String,
        customerName: String,
        customerEmail: String
    ): Result<PaymentTransactionResponse> {
        return try {
            println("💳 PaymentService: Creating transaction for $planType")

            // Gives ORDER-<millis>- followed by the first six hex characters of a random UUID,
            // since a UUID string's first hyphen comes after eight characters.
            val orderId = "ORDER-${TimeProvider.currentTimeMillis()}-${Uuid.random().toString().take(6)}"
            // Price is chosen by exact string match: only valtevex-premium-monthly gets 19000, and
            // any other value, including an unknown or misspelled plan, gets 199000.
            val grossAmount = if (planType == "valtevex-premium-monthly") 19000 else 199000

            println("🌐 PaymentService: Calling Edge Function...")

            // Prepare request body
            val requestBody = buildJsonObject {
                put("order_id", orderId)
                put("plan_type", planType)
                groupId?.let { put("group_id", it) }
                put("gross_amount", grossAmount)
                // Nested object built with the private putJsonObject helper at the end of this
                // class.
                putJsonObject("customer_details") {
                    put("first_name", customerName)
                    put("email", customerEmail)
                }
            }

            // If invoke returns, the reply is judged only by whether its text contains the two
            // fields read below.
            val response: HttpResponse = supabaseClient.functions.invoke("midtrans-create-transaction", body = requestBody)
            val responseBody = response.bodyAsText()

            println("📥 PaymentService: Response received")
            println("🔍 PaymentService: Response body = $responseBody")

            // Parse response manually; a missing key yields an empty value
            val token = responseBody
                .substringAfter("\"token\":\"", "")
                .substringBefore("\"")

            val redirectUrl = responseBody
                .substringAfter("\"redirect_url\":\"", "")
                .substringBefore("\"")

            // Check for valid response
            if (token.isBlank() || redirectUrl.isBlank()) {
                // Thrown inside the try, so the catch below turns it into Result.failure with this
                // message.
                throw Exception("Invalid response from payment gateway")
            }

            println("✅ PaymentService: Transaction created successfully")
            println("📝 PaymentService: Order ID = $orderId")

            Result.success(
                PaymentTransactionResponse(
                    snapToken = token,
                    redirectUrl = redirectUrl,
                    orderId = orderId
                )
            )
        } catch (e: Exception) {
            // Catches whatever was thrown above, from the edge function call, body reading or the
            // blank check, logs it and wraps it.
            println("❌ PaymentService: Failed to create transaction - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Asks the confirm-payment edge function to settle an order; Unit carries no data, so callers
     * learn only pass or fail.
     */
    override suspend fun confirmPayment(orderId: String): Result<Unit> {
        return try {
            println("✅ PaymentService: Confirming payment for order $orderId")

            val requestBody = buildJsonObject {
                put("order_id", orderId)
            }

            println("🌐 PaymentService: Calling confirm-payment Edge Function...")

            val response: HttpResponse = supabaseClient.functions.invoke("confirm-payment", body = requestBody)

            val responseText = response.bodyAsText()
            println("📥 PaymentService: Response = $responseText")

            // Only the exact text "success":true counts; a reply such as "success": true with a
            // space, or any other body, is thrown below and returned as failure carrying the full
            // reply text.
            if (responseText.contains("\"success\":true")) {
                println("✅ PaymentService: Payment confirmed and subscription updated")
                Result.success(Unit)
            } else {
                throw Exception("Failed to confirm payment: $responseText")
            }
        } catch (e: Exception) {
            println("❌ PaymentService: Failed to confirm payment - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Returns the signed-in user's subscription only when it is active; no user, no matching row
     * or an inactive row all give Result.success(null), and only exceptions escaping the outer try
     * give failure.
     */
    override suspend fun getUserSubscription(): Result<Subscription?> {
        return try {
            println("🔍 PaymentService: Getting user subscription...")

            // Get current user ID from auth
            val currentUser = supabaseClient.auth.currentUserOrNull()
            val userId = currentUser?.id

            if (userId == null) {
                println("❌ PaymentService: No authenticated user")
                // Returning from inside the try leaves the function at once, so a missing session
                // counts as having no subscription, not as an error.
                return Result.success(null)
            }

            println("🔍 PaymentService: Querying subscription for user $userId")

            // Fetch all subscriptions and filter by user in code
            println("🔍 PaymentService: About to query subscriptions table...")

            // A failed query becomes an empty list, so it ends in the no-subscription result below
            // rather than a failure.
            val allSubs = try {
                supabaseClient.from("subscriptions")
                    .select()
                    .decodeList<Subscription>()
            } catch (e: Exception) {
                println("❌ PaymentService: Error fetching all subscriptions - ${e.message}")
                e.printStackTrace()
                emptyList()
            }

            println("🔍 PaymentService: Total subscriptions in DB: ${allSubs.size}")
            allSubs.forEachIndexed { index: Int, sub: Subscription ->
                println("  [$index] id=${sub.subscriptionId.take(8)}, userId=${sub.userId?.take(8)}, planType=${sub.planType}, tier=${sub.tierString}")
            }

            // Rows whose userId is null never match, because userId here has already been checked
            // to be non-null.
            val subs = allSubs.filter { sub: Subscription -> sub.userId == userId }

            println("🔍 PaymentService: Filtered for user $userId: ${subs.size} subscriptions")

            // With several rows for one user, whichever comes first in the query's returned order
            // is used; no ordering is requested.
            val subscription = subs.firstOrNull()

            if (subscription == null) {
                println("📦 PaymentService: No subscription found for user $userId")
                return Result.success(null)
            }

            // Debug: Print raw subscription data
            println("📋 PaymentService: Raw subscription data:")
            println("   - subscriptionId: ${subscription.subscriptionId}")
            println("   - userId: ${subscription.userId}")
            println("   - groupId: ${subscription.groupId}")
            println("   - planType: ${subscription.planType}")
            println("   - tierString: ${subscription.tierString}")
            println("   - tier (computed): ${subscription.tier}")
            println("   - statusString: ${subscription.statusString}")
            println("   - currentPeriodStart: ${subscription.currentPeriodStart}")
            println("   - currentPeriodEnd: ${subscription.currentPeriodEnd}")
            println("   - billingCycleString: ${subscription.billingCycleString}")

            // Activity is decided by Subscription.isActive; the times computed and logged below do
            // not affect the result.
            val isActive = subscription.isActive()
            val currentTime = TimeProvider.currentTimeMillis()
            val expiryTime = subscription.currentPeriodEnd.toEpochMilliseconds()

            println("⏰ PaymentService: Time check:")
            println("   - Current time (millis): $currentTime")
            println("   - Expiry time (millis): $expiryTime")
            println("   - Difference (millis): ${expiryTime - currentTime}")
            println("   - isActive (computed): $isActive")

            if (isActive) {
                println("✅ PaymentService: Found active subscription - tier: ${subscription.tier}")
                Result.success(subscription)
            } else {
                println("⚠️ PaymentService: Subscription not active (expired or status not active)")
                // An expired or non-active row is reported the same as no row at all.
                Result.success(null)
            }
        } catch (e: Exception) {
            println("❌ PaymentService: Failed to get user subscription - ${e.message}")
            println("❌ PaymentService: Exception type: ${e::class.simpleName}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Starts a donation checkout with a DONATION-prefixed order ID; unlike createTransaction it
     * reads snap_token instead of token, and the returned PaymentResponse carries no order ID.
     */
    override suspend fun createDonationTransaction(
        userId: String,
        donationType: String,
        donationName: String,
        amount: Int,
        message: String?,
        isAnonymous: Boolean
    ): Result<PaymentResponse> {
        return try {
            println("💝 PaymentService: Creating donation transaction - type: $donationType, amount: $amount")

            val orderId = "DONATION-${TimeProvider.currentTimeMillis()}-${Uuid.random().toString().take(6)}"

            println("🌐 PaymentService: Calling create-donation-transaction Edge Function...")

            val requestBody = buildJsonObject {
                put("order_id", orderId)
                put("transaction_type", "DONATION")
                put("user_id", userId)
                put("donation_type", donationType)
                put("donation_name", donationName)
                put("amount", amount)
                // A null message leaves the key out of the body instead of sending JSON null.
                message?.let { put("message", it) }
                put("is_anonymous", isAnonymous)
            }

            val response: HttpResponse = supabaseClient.functions.invoke("create-donation-transaction", body = requestBody)

            val responseText = response.bodyAsText()
            println("📥 PaymentService: Donation response received")

            // Parse the response; a missing key yields an empty value
            val snapToken = responseText.substringAfter("\"snap_token\":\"", "").substringBefore("\"")
            // Same extraction rule as in createTransaction: key, colon and quote with no
            // whitespace, value ending at the next quote.
            val redirectUrl = responseText.substringAfter("\"redirect_url\":\"", "").substringBefore("\"")

            if (snapToken.isBlank() || redirectUrl.isBlank()) {
                throw Exception("Invalid response from payment gateway - missing snap token or redirect URL")
            }

            println("✅ PaymentService: Donation transaction created successfully")
            println("🎫 PaymentService: Snap token = ${snapToken.take(20)}...")
            println("🔗 PaymentService: Redirect URL = ${redirectUrl.take(50)}...")

            Result.success(
                PaymentResponse(
                    snapToken = snapToken,
                    redirectUrl = redirectUrl
                )
            )
        } catch (e: Exception) {
            println("❌ PaymentService: Failed to create donation transaction - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Maps key to a freshly built nested object, so a nested object can be written with the same
     * builder syntax as the outer body.
     */
    private fun kotlinx.serialization.json.JsonObjectBuilder.putJsonObject(
        key: String,
        builder: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit
    ) {
        put(key, buildJsonObject(builder))
    }
}
