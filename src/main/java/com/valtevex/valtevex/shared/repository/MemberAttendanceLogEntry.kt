/*
 * Reads one member's attendance totals from JSON fields with snake_case names and adds them up
 * into a derived total.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
private data class MemberAttendanceLogEntry(
    @SerialName("total_present") val totalPresent: Int,
    @SerialName("total_sick_leave") val totalSickLeave: Int,
    @SerialName("total_personal_leave") val totalPersonalLeave: Int,
    @SerialName("total_unexcused") val totalUnexcused: Int
) {
    /**
     * Worked example: 10 present, 1 sick, 2 personal and 3 unexcused give 16. The value is
     * computed on each read and, having no backing field, is not serialized.
     */
    val totalSchedules: Int get() = totalPresent + totalSickLeave + totalPersonalLeave + totalUnexcused
}
