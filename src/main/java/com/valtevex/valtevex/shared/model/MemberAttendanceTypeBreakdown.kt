/*
 * Holds per-type attendance counts; missing serialized keys default to zero, and leave fields use
 * snake_case names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberAttendanceTypeBreakdown(
    val present: Int = 0,
    @SerialName("sick_leave") val sickLeave: Int = 0,
    @SerialName("personal_leave") val personalLeave: Int = 0,
    val unexcused: Int = 0
)
