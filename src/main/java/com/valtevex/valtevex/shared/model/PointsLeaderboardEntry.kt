/*
 * Holds one ranked student's row in a points leaderboard, decoded by kotlinx.serialization from
 * snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four ziyadah and murojaah fields default to 0 when their keys are absent, but a missing
 * rank, student, total points or total memorizations key makes decoding fail.
 */
@Serializable
data class PointsLeaderboardEntry(
    val rank: Int,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_points") val totalPoints: Int,
    @SerialName("ziyadah_points") val ziyadahPoints: Int = 0,
    @SerialName("murojaah_points") val murojaahPoints: Int = 0,
    @SerialName("total_memorizations") val totalMemorizations: Int,
    @SerialName("ziyadah_count") val ziyadahCount: Int = 0,
    @SerialName("murojaah_count") val murojaahCount: Int = 0
)
