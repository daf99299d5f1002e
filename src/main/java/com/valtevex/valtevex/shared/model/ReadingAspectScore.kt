package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reading Aspect Score
 */
@Serializable
data class ReadingAspectScore(
    @SerialName("score_id")
    val scoreId: String,

    @SerialName("session_id")
    val sessionId: String,

    @SerialName("aspect_category")
    val aspectCategory: AspectCategory,

    val score: Float,

    val grade: String? = null,

    @SerialName("error_count")
    val errorCount: Int? = null,

    @SerialName("error_type")
    val errorType: String? = null,

    @SerialName("specific_issues")
    val specificIssues: List<String>? = null,

    val notes: String? = null,

    @SerialName("created_at")
    val createdAt: String
)
