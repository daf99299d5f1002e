package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classroom-wide reading error summary.
 */
@Serializable
data class ClassroomReadingErrorSummary(
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("students_evaluated") val studentsEvaluated: Int = 0,
    @SerialName("total_students") val totalStudents: Int = 0,
    @SerialName("total_errors") val totalErrors: Int = 0,
    @SerialName("average_errors_per_session") val averageErrorsPerSession: Double = 0.0,
    @SerialName("aspect_breakdown") val aspectBreakdown: List<AspectErrorBreakdown> = emptyList(),
    @SerialName("students_needing_attention") val studentsNeedingAttention: List<StudentErrorSummary> = emptyList(),
    val period: PeriodInfo? = null
)
