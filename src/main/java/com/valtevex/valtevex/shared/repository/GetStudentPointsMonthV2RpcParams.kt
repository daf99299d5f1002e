/*
 * Carries the same three fields as the stats params, a student id plus an optional year and month,
 * serialized under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentPointsMonthV2.RpcParams")
data class GetStudentPointsMonthV2RpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
) {
    /**
     * This text matches the stats params output exactly, so a log line alone can't tell the two
     * apart.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year, month=$month)"
}
