package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A student needing attention across the whole group.
 */
@Serializable
data class GroupStudentNeedingAttention(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("avg_quality") val avgQuality: Float,
    @SerialName("active_weeks") val activeWeeks: Int,
    @SerialName("balance_ratio") val balanceRatio: Float,
    val issues: List<String>
)
