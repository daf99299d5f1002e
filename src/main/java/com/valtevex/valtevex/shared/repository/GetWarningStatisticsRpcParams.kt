/*
 * Wraps one classroom id for serialization, emitted under the serialized key p_classroom_id.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.ClassroomRepositoryImpl.getWarningStatistics.RpcParams")
data class GetWarningStatisticsRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
) {
    /**
     * Overrides the data-class default, so the text reads RpcParams(classroomId=…) rather than
     * naming this class.
     */
    override fun toString(): String = "RpcParams(classroomId=$classroomId)"
}
