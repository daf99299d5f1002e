package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Monthly attendance trend analysis of a group member.
 */
@Serializable
data class GroupMemberAttendanceTrendAnalysis(
    @SerialName("monthly_data")
    val monthlyData: List<GroupMemberMonthlyTrend> = emptyList(),

    val aggregate: GroupMemberTrendAggregate,

    @SerialName("trend_analysis")
    val trendAnalysis: GroupMemberTrendDirection,

    val period: GroupMemberTrendPeriod,
)
