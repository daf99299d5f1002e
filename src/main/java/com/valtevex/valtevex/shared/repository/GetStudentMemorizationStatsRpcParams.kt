/*
 * Holds a student id with an optional year and month, which kotlinx.serialization writes under the
 * p_student_id, p_year and p_month keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentMemorizationStats.RpcParams")
data class GetStudentMemorizationStatsRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Prints as RpcParams, not the class name, and a missing year or month shows as null.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year, month=$month)"
}
