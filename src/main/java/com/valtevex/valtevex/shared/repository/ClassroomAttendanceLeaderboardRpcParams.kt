/*
 * Holds the paging arguments for a classroom attendance leaderboard call: classroom, year, an
 * optional month, a page size and an offset, all serialized under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults (month null, limit 10, offset 0) are written out only if the Json encoder has
 * encodeDefaults turned on.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceLeaderboard.RpcParams")
internal data class ClassroomAttendanceLeaderboardRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int? = null,
    @SerialName("p_limit") val limit: Int = 10,
    @SerialName("p_offset") val offset: Int = 0,
)
