/*
 * Holds the same query values as the range variant, but for a single month, encoded under
 * p_-prefixed keys by kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupMemberAttendanceLeaderboard.RpcParams")
data class GetGroupMemberAttendanceLeaderboardRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int,
    @SerialName("p_limit") val limit: Int,
    @SerialName("p_offset") val offset: Int,
) {
    /**
     * Uses the same RpcParams label as the range class, so only the month fields in the output
     * tell the two apart.
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, month=$month, limit=$limit, offset=$offset)"
}
