/*
 * Holds absence counts and percentage figures that kotlinx.serialization maps to and from
 * snake_case JSON fields.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A field missing from the input decodes to its default: 0 for each count, and null for each
 * percentage and the per-student average, which keeps "not sent" distinct from zero.
 */
@Serializable
data class AbsenceBreakdown(
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("total_sick_leave") val totalSickLeave: Int = 0,
    @SerialName("total_personal_leave") val totalPersonalLeave: Int = 0,
    @SerialName("total_unexcused") val totalUnexcused: Int = 0,
    @SerialName("sick_percentage") val sickPercentage: Float? = null,
    @SerialName("personal_percentage") val personalPercentage: Float? = null,
    @SerialName("unexcused_percentage") val unexcusedPercentage: Float? = null,
    @SerialName("average_absent_per_student") val averageAbsentPerStudent: Float? = null
)
