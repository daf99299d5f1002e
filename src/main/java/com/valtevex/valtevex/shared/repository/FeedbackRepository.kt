package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Feedback
import com.valtevex.valtevex.shared.model.FeedbackType
import com.valtevex.valtevex.shared.model.UserMode

/**
 * User Feedback Repository Interface
 */
interface FeedbackRepository {
    /**
     * Get all feedback for a user
     */
    suspend fun getFeedbackByUser(userId: String): Result<List<Feedback>>

    /**
     * Submit new feedback
     */
    suspend fun submitFeedback(
        userId: String,
        userMode: UserMode,
        type: FeedbackType,
        title: String,
        description: String,
        contactEmail: String? = null,
        appVersion: String? = null,
        deviceInfo: String? = null
    ): Result<Feedback>
}
