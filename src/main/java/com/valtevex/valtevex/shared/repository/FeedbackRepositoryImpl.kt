/*
 * Reads and inserts rows of the "user_feedback" table through a Supabase client. Both methods run
 * inside try/catch, log progress with println and return any exception as Result.failure instead
 * of throwing it. Reads filter by user and sort newest first; writes build a CreateFeedbackRequest
 * and ask the insert to return the stored row.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateFeedbackRequest
import com.valtevex.valtevex.shared.model.Feedback
import com.valtevex.valtevex.shared.model.FeedbackType
import com.valtevex.valtevex.shared.model.UserMode
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order

/**
 * User Feedback Repository Implementation using Supabase
 */
class FeedbackRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : FeedbackRepository {

    override suspend fun getFeedbackByUser(userId: String): Result<List<Feedback>> {
        return try {
            println("📝 FeedbackRepository: Getting feedback for user $userId...")

            // A user with no matching rows gets Result.success with an empty list, not a failure.
            val feedback = supabaseClient.from("user_feedback")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                    // Sorting on created_at descending puts the newest feedback first in the
                    // returned list.
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<Feedback>()

            println("✅ FeedbackRepository: Retrieved ${feedback.size} feedback items")
            Result.success(feedback)
        } catch (e: Exception) {
            println("❌ FeedbackRepository: Failed to get feedback - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun submitFeedback(
        userId: String,
        userMode: UserMode,
        type: FeedbackType,
        title: String,
        description: String,
        contactEmail: String?,
        appVersion: String?,
        deviceInfo: String?
    ): Result<Feedback> {
        return try {
            println("📝 FeedbackRepository: Submitting feedback...")

            val request = CreateFeedbackRequest(
                userId = userId,
                userMode = userMode.name,
                feedbackType = type.name,
                title = title,
                description = description,
                contactEmail = contactEmail,
                appVersion = appVersion,
                deviceInfo = deviceInfo
            )

            val feedback = supabaseClient.from("user_feedback")
                .insert(request) {
                    // select() makes the insert return the inserted row, which decodeSingle then
                    // reads; without it there is no row to decode.
                    select()
                }
                .decodeSingle<Feedback>()

            println("✅ FeedbackRepository: Feedback submitted successfully")
            Result.success(feedback)
        } catch (e: Exception) {
            println("❌ FeedbackRepository: Failed to submit feedback - ${e.message}")
            Result.failure(e)
        }
    }
}
