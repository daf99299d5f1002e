/*
 * Holds one member's attendance counts and rate as a serializable record whose snake_case JSON
 * keys map onto the Kotlin properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing count or rate keys decode as zero, but member_id and member_name have no defaults and
 * must be present.
 */
@Serializable
data class MemberAttendanceSummary(
    @SerialName("member_id")        val memberId: String,
    @SerialName("member_name")      val memberName: String,
    @SerialName("total_sessions")   val totalSessions: Int = 0,
    @SerialName("total_present")    val totalPresent: Int = 0,
    @SerialName("attendance_rate")  val attendanceRate: Float = 0f
)
