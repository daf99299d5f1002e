/*
 * One page of leaderboard entries with total and paging fields, decoded by kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent.
 */
@Serializable
data class PointsLeaderboardResponse(
    val students: List<PointsLeaderboardEntry>,
    @SerialName("total_students")
    val totalStudents: Int,
    val limit: Int,
    val offset: Int,
    @SerialName("has_more")
    val hasMore: Boolean
)
