package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name and toString are those of the RpcParams class local to MemorizationRepositoryImpl.getStudentQualityStats.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentQualityStats.RpcParams")
data class GetStudentQualityStatsRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Matches the local RpcParams form. Unset year or month prints as "null", e.g.
     * "RpcParams(studentId=a, year=null, month=null)".
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year, month=$month)"
}
