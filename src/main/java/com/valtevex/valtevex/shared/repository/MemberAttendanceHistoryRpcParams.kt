/*
 * Holds the six arguments of the member attendance history RPC: member, group, year, month, limit
 * and offset. When serialized, each property uses its p_-prefixed key, such as p_member_id or
 * p_offset, in place of its Kotlin name.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name and toString keep the form of the RpcParams type used by AttendanceRepositoryImpl.getMemberAttendanceHistory.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getMemberAttendanceHistory.RpcParams")
data class MemberAttendanceHistoryRpcParams(
    @SerialName("p_member_id")
    val memberId: String,
    @SerialName("p_group_id")
    val groupId: String,
    @SerialName("p_year")
    val year: Int,
    @SerialName("p_month")
    val month: Int,
    @SerialName("p_limit")
    val limit: Int,
    @SerialName("p_offset")
    val offset: Int
) {
    /**
     * Lists all six values under their Kotlin names, so a limit of 20 and an offset of 40 print as
     * limit=20, offset=40 and not as p_limit or p_offset.
     */
    override fun toString(): String =
        "RpcParams(memberId=$memberId, groupId=$groupId, year=$year, month=$month, limit=$limit, offset=$offset)"
}
