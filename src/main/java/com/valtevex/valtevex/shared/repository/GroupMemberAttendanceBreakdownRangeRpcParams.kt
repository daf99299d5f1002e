/*
 * Bundles a group id, a year and a start and end month into a kotlinx.serialization object whose
 * fields serialize under the p_-prefixed names given.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupMemberAttendanceBreakdownRange.RpcParams")
internal data class GroupMemberAttendanceBreakdownRangeRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_start_month") val startMonth: Int,
    @SerialName("p_end_month") val endMonth: Int,
) {
    /**
     * Labels the output RpcParams instead of the data class's own name, so it reads like the
     * analytics params string.
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, startMonth=$startMonth, endMonth=$endMonth)"
}
