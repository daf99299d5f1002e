/*
 * Holds the four arguments of the group member attendance trend analysis RPC. When serialized,
 * each property uses its p_-prefixed key, such as p_group_id and p_semester, in place of its
 * Kotlin name.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name and toString keep the form of the RpcParams type used by AttendanceRepositoryImpl.getGroupMemberAttendanceTrendAnalysis.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupMemberAttendanceTrendAnalysis.RpcParams")
data class GroupMemberAttendanceTrendAnalysisRpcParams(
    @SerialName("p_group_id")
    val groupId: String,
    @SerialName("p_year")
    val year: Int,
    @SerialName("p_period_type")
    val periodType: String,
    @SerialName("p_semester")
    val semester: Int
) {
    /**
     * Prints the Kotlin property names and not the p_ keys, so groupId "g", year 1, periodType "m"
     * and semester 2 give RpcParams(groupId=g, year=1, periodType=m, semester=2).
     */
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, periodType=$periodType, semester=$semester)"
}
