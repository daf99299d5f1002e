/*
 * Models one page of the attendance trend leaderboard, decoded from snake_case JSON keys, with
 * limit, offset and has_more for paging through the students.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Semester defaults to null, so a payload that omits that key still decodes.
 */
@Serializable
data class AttendanceTrendLeaderboardResponse(
    @SerialName("students")
    val students: List<AttendanceTrendLeaderboardEntry>,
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
