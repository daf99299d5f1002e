/*
 * Holds the group, year, month span and limit/offset values for an attendance leaderboard query,
 * which kotlinx.serialization encodes under the p_-prefixed key set on each property.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed class serial name keeps the descriptor name unchanged if the Kotlin class is renamed
 * or moved.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupMemberAttendanceLeaderboardRange.RpcParams")
data class GetGroupMemberAttendanceLeaderboardRangeRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_start_month") val startMonth: Int,
    @SerialName("p_end_month") val endMonth: Int,
    @SerialName("p_limit") val limit: Int,
    @SerialName("p_offset") val offset: Int,
) {
    /**
     * Labels the output RpcParams rather than the class name and lists every field.
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, startMonth=$startMonth, endMonth=$endMonth, limit=$limit, offset=$offset)"
}
