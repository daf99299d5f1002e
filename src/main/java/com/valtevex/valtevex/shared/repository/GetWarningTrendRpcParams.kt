/*
 * Serializable holder of a classroom id and a month count, written under the keys p_classroom_id
 * and p_months; months has no range check.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.ClassroomRepositoryImpl.getWarningTrend.RpcParams")
data class GetWarningTrendRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_months") val months: Int,
) {
    /**
     * For example, id c1 with 6 months prints RpcParams(classroomId=c1, months=6).
     */
    override fun toString(): String = "RpcParams(classroomId=$classroomId, months=$months)"
}
