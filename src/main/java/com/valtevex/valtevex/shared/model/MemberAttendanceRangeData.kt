package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Full JSON representation of the range breakdown data. */
@Serializable
data class MemberAttendanceRangeData(
    val overview: MemberAttendanceOverview,
    @SerialName("monthly_breakdown")    val monthlyBreakdown: List<MonthlyAttendanceData> = emptyList(),
    @SerialName("session_patterns")     val sessionPatterns: JsonElement? = null,
    @SerialName("day_patterns")         val dayPatterns: JsonElement? = null,
    @SerialName("absence_breakdown")    val absenceBreakdown: AbsenceBreakdown,
)
