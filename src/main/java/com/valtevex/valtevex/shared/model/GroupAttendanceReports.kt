package com.valtevex.valtevex.shared.model

/** A member on a leaderboard, by id and name. */
data class LeaderboardMember(
    val id: String,
    val name: String
)

/** A member's place on the group's attendance leaderboard; [record] holds the member's rank and counts. */
data class LeaderboardEntry(
    val member: LeaderboardMember,
    val record: MemberAttendanceLeaderboardEntry?
)

/**
 * The group members' attendance over a period as one report: the months of the trend and its
 * analysis, the sessions by kind, and one page of the leaderboard with the number of ranked members
 * ([total]) and whether more pages follow.
 */
data class GroupAttendanceReports(
    val monthlyData: List<GroupMemberMonthlyTrend>,
    val trendAnalysis: GroupMemberAttendanceTrendAnalysis?,
    val breakdown: AttendanceBreakdown,
    val leaderboard: List<LeaderboardEntry>?,
    val total: Int,
    val hasMore: Boolean
)
