package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * 出勤率ランキングのモデル
 */
@Serializable
data class AttendanceRankingData(
    val rank: Int,
    val name: String,
    val attendanceRate: Double,
    val presentSessions: Int = 0,
    val totalSessions: Int = 0
)
