package com.valtevex.valtevex.shared.service

import com.valtevex.valtevex.shared.model.PaymentResponse
import com.valtevex.valtevex.shared.model.Subscription

/**
 * Service interface for payment operations
 */
interface PaymentService {
    /**
     * Create a payment transaction for group subscription
     * 
     * @param planType Subscription plan type
     * @param groupId ID of the group for subscription
     * @param customerName Name of the customer
     * @param customerEmail Email of the customer
     * @return Result with transaction details including snapToken and redirectUrl
     */
    suspend fun createTransaction(
        planType: String,
        groupId: String,
        customerName: String,
        customerEmail: String
    ): Result<PaymentTransactionResponse>
    
    /**
     * Create a donation payment transaction
     * 
     * @param userId User's ID
     * @param donationType Type of donation
     * @param donationName Name of the donor
     * @param amount Donation amount
     * @param message Optional message from donor
     * @param isAnonymous Whether donation should be anonymous
     * @return Result with the payment response
     */
    suspend fun createDonationTransaction(
        userId: String,
        donationType: String,
        donationName: String,
        amount: Int,
        message: String? = null,
        isAnonymous: Boolean = false
    ): Result<PaymentResponse>
    
    /**
     * Get the current subscription of the user
     * 
     * @return Result with subscription details or null if no active subscription
     */
    suspend fun getUserSubscription(): Result<Subscription?>
    
    /**
     * Confirm a payment
     * 
     * @param orderId The order ID from the payment transaction
     * @return Result indicating success or failure
     */
    suspend fun confirmPayment(orderId: String): Result<Unit>
}
