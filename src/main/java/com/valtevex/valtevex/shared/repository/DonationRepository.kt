/*
 * Contract for donation data: verify and save a purchase, initialize with a user id, and read
 * history, stats or one order. Each suspend call wraps its outcome in a Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.DonationStats
import com.valtevex.valtevex.shared.model.DonationTransaction

interface DonationRepository {
    suspend fun verifyAndSavePurchase(
        purchaseToken: String,
        orderId: String,
        productId: String,
        userId: String,
        message: String?,
        isAnonymous: Boolean
    ): Result<DonationTransaction>

    fun initialize(userId: String)

    suspend fun getDonationHistory(userId: String, limit: Int = 50): Result<List<DonationTransaction>>

    suspend fun getDonationStats(userId: String): Result<DonationStats>

    /**
     * A successful result may hold null when no donation has that order id.
     */
    suspend fun getDonationByOrderId(orderId: String): Result<DonationTransaction?>
}
