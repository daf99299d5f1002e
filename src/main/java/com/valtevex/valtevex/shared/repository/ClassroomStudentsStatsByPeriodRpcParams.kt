/*
 * Carries a classroom id and optional year, month and semester filters, serialized under
 * p_-prefixed keys as the arguments of a remote procedure call.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Filters left unset default to null.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomStudentsStatsByPeriod.RpcParams")
data class ClassroomStudentsStatsByPeriodRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
    @SerialName("p_semester") val semester: Int? = null
) {
    /**
     * Prints under the short name RpcParams instead of this class's name.
     */
    override fun toString(): String =
        "RpcParams(classroomId=$classroomId, year=$year, month=$month, semester=$semester)"
}
