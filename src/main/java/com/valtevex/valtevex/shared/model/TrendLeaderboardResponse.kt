/*
 * Holds one page of leaderboard entries plus paging counters, mapped to snake_case JSON keys
 * through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * semester defaults to null, so JSON lacking that key still decodes.
 */
@Serializable
data class TrendLeaderboardResponse(
    @SerialName("students")
    val students: List<TrendLeaderboardEntry>,
    @SerialName("total_students")
    val totalStudents: Int,
    @SerialName("limit")
    val limit: Int,
    @SerialName("offset")
    val offset: Int,
    @SerialName("has_more")
    val hasMore: Boolean,
    @SerialName("year")
    val year: Int,
    @SerialName("semester")
    val semester: Int? = null
)
