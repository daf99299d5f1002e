package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of a member's attendance history as returned by get_member_attendance_history:
 * the entries of the page and the member's total number of entries for the month.
 */
@Serializable
data class MemberAttendanceHistory(
    @SerialName("history") val history: List<MemberAttendanceHistoryEntry> = emptyList(),
    @SerialName("total_count") val totalCount: Int = 0
)
