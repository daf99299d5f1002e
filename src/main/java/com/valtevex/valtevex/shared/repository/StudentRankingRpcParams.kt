/*
 * Carries the arguments of a student-ranking remote call. kotlinx.serialization writes each
 * property under its p_-prefixed key, and year and month may be left null.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentRanking.RpcParams")
data class StudentRankingRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * Prints the short label RpcParams rather than the class name.
     */
    override fun toString(): String =
        "RpcParams(studentId=$studentId, classroomId=$classroomId, year=$year, month=$month)"
}
