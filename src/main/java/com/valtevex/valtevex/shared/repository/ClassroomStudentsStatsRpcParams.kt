/*
 * Carries a classroom id and optional year and month filters as p_-prefixed remote procedure call
 * arguments, with no semester filter.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomStudentsStats.RpcParams")
data class ClassroomStudentsStatsRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null
) {
    /**
     * Prints as RpcParams, the same short name the by-period variant uses.
     */
    override fun toString(): String = "RpcParams(classroomId=$classroomId, year=$year, month=$month)"
}
