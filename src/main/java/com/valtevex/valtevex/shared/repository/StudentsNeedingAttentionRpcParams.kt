/*
 * Holds the arguments of a call that lists the students needing attention in a classroom. Each
 * property is serialized under its p_-prefixed key, and year and month default to null.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentsNeedingAttention.RpcParams")
data class StudentsNeedingAttentionRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Prints all three fields under the short RpcParams label.
     */
    override fun toString(): String =
        "RpcParams(classroomId=$classroomId, year=$year, month=$month)"
}
