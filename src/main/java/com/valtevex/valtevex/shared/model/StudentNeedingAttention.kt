/*
 * Holds one student's issues and scores, which kotlinx.serialization reads from and writes to
 * JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * quality, activeWeeks and balanceRatio may be null, and issues and quality use their property
 * names as JSON keys.
 */
@Serializable
data class StudentNeedingAttention(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_points") val totalPoints: Float,
    val issues: List<String>,
    val quality: Float?,
    @SerialName("active_weeks") val activeWeeks: Int?,
    @SerialName("balance_ratio") val balanceRatio: Float?,
)
