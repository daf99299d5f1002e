package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class WarningStatisticsDto(
    val total_warnings: Int,
    val attendance_warnings: Int,
    val submission_warnings: Int,
    val critical_warnings: Int,
    val normal_warnings: Int,
    val warning_warnings: Int,
    val average_days_since: Float?,
    val most_urgent_student: String?,
    val most_urgent_days: Int?
) {
    fun toDomain(): WarningStatistics {
        // Arguments are positional, so their order must match the WarningStatistics constructor; a
        // null average becomes 0f, while the urgent student and days stay nullable.
        return WarningStatistics(
            total_warnings,
            attendance_warnings,
            submission_warnings,
            critical_warnings,
            normal_warnings,
            warning_warnings,
            average_days_since ?: 0f,
            most_urgent_student,
            most_urgent_days
        )
    }
}
