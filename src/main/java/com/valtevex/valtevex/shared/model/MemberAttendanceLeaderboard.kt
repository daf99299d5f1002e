package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Member Attendance Leaderboard
 */
@Serializable
data class MemberAttendanceLeaderboard(
    @SerialName("total_count")
    val totalCount: Int = 0,
    
    @SerialName("leaderboard")
    val leaderboard: List<MemberAttendanceLeaderboardEntry> = emptyList()
)
