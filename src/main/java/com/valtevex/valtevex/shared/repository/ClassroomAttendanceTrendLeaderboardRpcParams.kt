/*
 * Holds serializable arguments whose properties encode under p_-prefixed names, with semester,
 * limit and offset optional.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only classroomId and year are required; omitted arguments default to semester null, limit 10 and
 * offset 0.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceTrendLeaderboard.RpcParams")
data class ClassroomAttendanceTrendLeaderboardRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_semester") val semester: Int? = null,
    @SerialName("p_limit") val limit: Int = 10,
    @SerialName("p_offset") val offset: Int = 0,
)
