/*
 * Serializable value holding one month's total, attendance and submission warning counts.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class WarningTrendPoint(
    val month: String,
    val totalWarnings: Int,
    val attendanceWarnings: Int,
    val submissionWarnings: Int
)
