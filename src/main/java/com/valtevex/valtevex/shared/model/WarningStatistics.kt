/*
 * Bundles warning counts by kind, an average days-since figure, and an optional most urgent
 * student with their day count.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class WarningStatistics(
    val totalWarnings: Int,
    val attendanceWarnings: Int,
    val submissionWarnings: Int,
    val criticalWarnings: Int,
    val normalWarnings: Int,
    val warningWarnings: Int,
    val averageDaysSince: Float,
    val mostUrgentStudent: String?,
    val mostUrgentDays: Int?
)
