/*
 * Stores and reads donation records in the "donation_transactions" table through the Supabase
 * Postgrest client, and returns every outcome as a Result. Saving maps a store product id to an
 * amount and a food name, inserts one row and reads the stored row back. The read methods filter
 * by order id or user id. History and stats do their sorting, limiting and summing in memory after
 * fetching rows. Apart from the injected client, no state is shared, so the methods need no
 * particular call order.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.DonationStats
import com.valtevex.valtevex.shared.model.DonationTransaction
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlin.time.Instant

/**
 * Implementation of DonationRepository
 */
class DonationRepositoryImpl(private val supabaseClient: SupabaseClient) : DonationRepository {

    /**
     * The row is built only from these arguments, with payment status "success" and both provider
     * fields set to "google_play". Any Exception from mapping, inserting or decoding becomes
     * Result.failure.
     */
    override suspend fun verifyAndSavePurchase(
        purchaseToken: String,
        orderId: String,
        productId: String,
        userId: String,
        message: String?,
        isAnonymous: Boolean
    ): Result<DonationTransaction> {
        return try {
            println("🌐 DonationRepository: Verifying and saving purchase - orderId: $orderId")

            // Map product ID to amount and food name
            val (amount, foodItemName) = when (productId) {
                "donation_10k" -> 10000 to "Kopi"
                "donation_25k" -> 25000 to "Nasi Goreng"
                "donation_50k" -> 50000 to "Nasi Goreng"
                "donation_100k" -> 100000 to "Ayam Geprek"
                "donation_250k" -> 250000 to "Sate Kambing"
                "donation_500k" -> 500000 to "Nasi Tumpeng"
                "donation_1m" -> 1000000 to "Kambing Guling"
                else -> 0 to "Unknown"
            }

            // Build the donation transaction; all timestamps are set to the epoch
            val epoch = Instant.fromEpochMilliseconds(0L)
            // The empty strings and null are passed by position. For example, donation_100k yields
            // amount 100000 and "Ayam Geprek". An unrecognised product id yields amount 0 and
            // "Unknown", and that row is still inserted rather than rejected.
            val transaction = DonationTransaction(
                "",
                userId,
                "",
                null,
                "google_play",
                foodItemName,
                amount,
                orderId,
                purchaseToken,
                "google_play",
                "success",
                message,
                isAnonymous,
                epoch,
                epoch,
                epoch
            )

            // Insert as a single-element list and read back the saved row
            val result = supabaseClient.postgrest["donation_transactions"].insert(listOf(transaction)) {
                select()
            }.decodeList<DonationTransaction>()

            // first() throws NoSuchElementException when the insert returns no rows, and the catch
            // below turns that into a failure.
            val savedTransaction = result.first()

            println("✅ DonationRepository: Donation saved - ID: ${savedTransaction.donationId}")
            Result.success(savedTransaction)
        } catch (e: Exception) {
            println("❌ DonationRepository: Failed to verify and save purchase - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getDonationByOrderId(orderId: String): Result<DonationTransaction?> {
        return try {
            println("🌐 DonationRepository: Fetching donation by order ID: $orderId")

            val transaction = supabaseClient.postgrest["donation_transactions"]
                .select {
                    filter {
                        eq("order_id", orderId)
                    }
                    // limit(1) together with firstOrNull means a missing order gives
                    // Result.success(null). This keeps "not found" separate from a query error,
                    // which gives Result.failure.
                    limit(1)
                }
                .decodeList<DonationTransaction>()
                .firstOrNull()

            if (transaction != null) {
                println("✅ DonationRepository: Found donation - status: ${transaction.paymentStatus}")
            } else {
                println("⚠️ DonationRepository: No donation found for order ID: $orderId")
            }

            Result.success(transaction)
        } catch (e: Exception) {
            println("❌ DonationRepository: Failed to fetch donation by order ID - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getDonationHistory(userId: String, limit: Int): Result<List<DonationTransaction>> {
        return try {
            println("🌐 DonationRepository: Fetching donation history for user $userId (limit: $limit)")

            // Every row for the user is fetched. Newest-first ordering by createdAt and the cut to
            // limit happen locally. A limit of 0 gives an empty list, and a negative limit makes
            // take throw, which returns a failure.
            val donations = supabaseClient.postgrest["donation_transactions"]
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<DonationTransaction>()
                .sortedByDescending { it.createdAt }
                .take(limit)

            println("✅ DonationRepository: Fetched ${donations.size} donations")
            Result.success(donations)
        } catch (e: Exception) {
            println("❌ DonationRepository: Failed to fetch donation history - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getDonationStats(userId: String): Result<DonationStats> {
        return try {
            println("🌐 DonationRepository: Fetching donation stats for user $userId")

            val allDonations = supabaseClient.postgrest["donation_transactions"]
                .select {
                    filter {
                        eq("user_id", userId)
                        // Only rows whose payment_status is "success" are counted. With none, the
                        // stats are count 0, amount 0, a null last date and isDonor false.
                        eq("payment_status", "success")
                    }
                }
                .decodeList<DonationTransaction>()

            val totalCount = allDonations.size
            val totalAmount = allDonations.sumOf { it.amount }
            // The latest row is chosen by paidAt, falling back to createdAt when paidAt is null.
            // The value kept is that row's paidAt, so it is null when the chosen row has no
            // paidAt.
            val lastDonationAt = allDonations.maxByOrNull { it.paidAt ?: it.createdAt }?.paidAt
            val isDonor = totalCount > 0

            val stats = DonationStats(
                totalDonations = totalCount,
                totalAmount = totalAmount,
                lastDonationDate = lastDonationAt,
                isDonor = isDonor
            )

            println("✅ DonationRepository: Stats calculated - isDonor: ${stats.isDonor}, total: ${stats.totalAmount}")
            Result.success(stats)
        } catch (e: Exception) {
            println("❌ DonationRepository: Failed to fetch donation stats - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Only logs. It stores nothing for the user, so the other methods do not depend on it being
     * called first.
     */
    override fun initialize(userId: String) {
        println("🔄 DonationRepository: Initializing for user $userId")
    }
}
