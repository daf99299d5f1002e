/*
 * Holds the classroom, year, optional month and paging values for a classroom points leaderboard
 * request, serialized under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults mean a call giving only classroomId and year asks for ten rows starting at offset 0.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomPointsLeaderboard.RpcParams")
data class GetClassroomPointsLeaderboardRpcParams(
   @SerialName("p_classroom_id") val classroomId: String,
   @SerialName("p_year") val year: Int,
   @SerialName("p_month") val month: Int? = null,
   @SerialName("p_limit") val limit: Int = 10,
   @SerialName("p_offset") val offset: Int = 0
) {
   override fun toString(): String =
      "RpcParams(classroomId=$classroomId, year=$year, month=$month, limit=$limit, offset=$offset)"
}
