package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarningTrendPointDto(
    @SerialName("month")
    val month: String,
    @SerialName("total_warnings")
    val total_warnings: Int,
    @SerialName("attendance_warnings")
    val attendance_warnings: Int,
    @SerialName("submission_warnings")
    val submission_warnings: Int
) {
    /**
     * Copies each field one-to-one; no values are checked, summed or derived.
     */
    fun toDomain() = WarningTrendPoint(
        month = month,
        totalWarnings = total_warnings,
        attendanceWarnings = attendance_warnings,
        submissionWarnings = submission_warnings
    )
}
