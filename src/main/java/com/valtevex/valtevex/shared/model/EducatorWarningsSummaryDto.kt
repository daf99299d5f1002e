/*
 * Holds a set of warning counts decoded from snake_case JSON keys with kotlinx.serialization, and
 * converts them into the EducatorWarningsSummary model.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorWarningsSummaryDto(
    @SerialName("total_warnings")
    val total_warnings: Int,
    @SerialName("attendance_warnings")
    val attendance_warnings: Int,
    @SerialName("submission_warnings")
    val submission_warnings: Int,
    @SerialName("critical_warnings")
    val critical_warnings: Int,
    @SerialName("affected_classrooms")
    val affected_classrooms: Int
) {
    /**
     * The arguments are passed by position and all are Int, so reordering them or the
     * constructor's parameters would swap counts without any compile error.
     */
    fun toDomain() = EducatorWarningsSummary(
        total_warnings,
        attendance_warnings,
        submission_warnings,
        critical_warnings,
        affected_classrooms
    )
}
