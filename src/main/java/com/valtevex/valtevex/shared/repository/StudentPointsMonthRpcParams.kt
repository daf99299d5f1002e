/*
 * Holds the arguments for the month points RPC, serialized under the keys p_student_id, p_year and
 * p_month; year and month are optional and default to null when omitted.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name of the RPC parameter object used by getStudentPointsMonth
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.StudentPointsRepositoryImpl.getStudentPointsMonth.RpcParams")
data class StudentPointsMonthRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Labels the output RpcParams rather than the class name, e.g. RpcParams(studentId=s1,
     * year=null, month=3) when year is left unset.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year, month=$month)"
}
