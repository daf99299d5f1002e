/*
 * Bundles a group id, year and month into a kotlinx.serialization object whose fields serialize
 * under the p_group_id, p_year and p_month names.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupMemberAttendanceAnalytics.RpcParams")
internal data class GroupMemberAttendanceAnalyticsRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int,
) {
    /**
     * Prints the three values under the short RpcParams label.
     */
    override fun toString(): String = "RpcParams(groupId=$groupId, year=$year, month=$month)"
}
