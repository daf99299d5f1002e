/*
 * Holds the arguments for the semester points RPC, serialized under p_student_id, p_year and
 * p_semester; unlike the month parameters, year and semester are required non-null Ints.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name of the RPC parameter object used by getStudentPointsSemester
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.StudentPointsRepositoryImpl.getStudentPointsSemester.RpcParams")
data class StudentPointsSemesterRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_semester") val semester: Int,
) {
    /**
     * Uses the same RpcParams label as the month object, so output such as RpcParams(studentId=s1,
     * year=4, semester=2) differs only by its semester field.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year, semester=$semester)"
}
