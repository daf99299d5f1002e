package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Member Attendance Leaderboard Entry
 */
@Serializable
data class MemberAttendanceLeaderboardEntry(
    @SerialName("rank")
    val rank: Int,
    
    @SerialName("member_id")
    val memberId: String,
    
    @SerialName("member_name")
    val memberName: String,
    
    @SerialName("total_sessions")
    val totalSessions: Int = 0,
    
    @SerialName("total_present")
    val totalPresent: Int = 0,
    
    @SerialName("total_absent")
    val totalAbsent: Int = 0,
    
    @SerialName("attendance_rate")
    val attendanceRate: Float = 0f,
    
    @SerialName("perfect_attendance")
    val perfectAttendance: Boolean = false
)
