/*
 * Holds one member's attendance analysis as serialized JSON, mapping snake_case keys to properties
 * via SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only overview and absenceBreakdown lack defaults, so decoding fails if either key is missing;
 * the two pattern fields stay as untyped JsonElement trees.
 */
@Serializable
data class MemberAttendanceBreakdown(
    val overview: MemberAttendanceOverview,
    @SerialName("session_patterns") val sessionPatterns: JsonElement? = null,
    @SerialName("day_patterns") val dayPatterns: JsonElement? = null,
    @SerialName("absence_breakdown") val absenceBreakdown: AbsenceBreakdown,
    val consistency: AttendanceConsistency? = null,
    @SerialName("upcoming_schedules") val upcomingSchedules: List<UpcomingSchedule>? = null,
)
