package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Student Needing Attention DTO for Reading Assessment
 */
@Serializable
data class ReadingStudentNeedingAttention(
    @SerialName("student_id")
    val studentId: String,

    @SerialName("student_name")
    val studentName: String,

    @SerialName("average_score")
    val averageScore: Float,

    @SerialName("current_grade")
    val currentGrade: String?,

    @SerialName("weak_aspects")
    val weakAspects: List<String>? = null,

    @SerialName("sessions_count")
    val sessionsCount: Int,

    @SerialName("last_session_date")
    val lastSessionDate: String? = null
)
