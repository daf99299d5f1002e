/*
 * Serializable per-category warning counts for an educator, plus the number of affected
 * classrooms.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class EducatorWarningsSummary(
    val totalWarnings: Int,
    val attendanceWarnings: Int,
    val submissionWarnings: Int,
    val criticalWarnings: Int,
    val affectedClassrooms: Int
)
