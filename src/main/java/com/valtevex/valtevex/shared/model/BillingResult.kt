/*
 * Closed set of billing outcomes, so a when over them needs no else branch.
 */
package com.valtevex.valtevex.shared.model

sealed class BillingResult {
    data class Success(
        val purchaseToken: String,
        val orderId: String,
        val productId: String
    ) : BillingResult()

    /**
     * code is null when no numeric code was supplied.
     */
    data class Failed(val message: String, val code: Int? = null) : BillingResult()
    object Cancelled : BillingResult()
    object Pending : BillingResult()
    data class ServiceUnavailable(val message: String) : BillingResult()
}
