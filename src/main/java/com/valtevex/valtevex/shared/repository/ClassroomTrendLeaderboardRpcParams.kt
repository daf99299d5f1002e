/*
 * Holds the arguments of a paged classroom trend leaderboard call, serialized under p_-prefixed
 * keys; only the classroom id and year are required.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With defaults this asks for the first 10 rows with no semester; the second page would be offset
 * 10. Whether default values are written depends on the encoder's encodeDefaults setting.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomTrendLeaderboard.RpcParams")
internal data class ClassroomTrendLeaderboardRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_semester") val semester: Int? = null,
    @SerialName("p_limit") val limit: Int = 10,
    @SerialName("p_offset") val offset: Int = 0,
)
