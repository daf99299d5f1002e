/*
 * Carries the classroom id, plus an optional year and month, as the argument object for a
 * classroom breakdown RPC, with each field sent under its p_-prefixed parameter key.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized under the name of the RpcParams class local to MemorizationRepositoryImpl.getClassroomBreakdown.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomBreakdown.RpcParams")
data class ClassroomBreakdownRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Prints the short name RpcParams rather than this class's own name, so logged values read the
     * same as for the local class.
     */
    override fun toString(): String = "RpcParams(classroomId=$classroomId, year=$year, month=$month)"
}
