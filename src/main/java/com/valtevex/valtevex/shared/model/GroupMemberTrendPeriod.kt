/*
 * Describes a trend period by year, period type, semester and start and end month, mapped to
 * snake_case JSON keys through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberTrendPeriod(
    val year: Int,
    @SerialName("period_type") val periodType: String,
    val semester: Int,
    @SerialName("start_month") val startMonth: Int,
    @SerialName("end_month") val endMonth: Int,
)
