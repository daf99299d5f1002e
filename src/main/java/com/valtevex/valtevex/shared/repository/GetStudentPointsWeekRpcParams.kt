package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name and toString are those of the RpcParams class local to MemorizationRepositoryImpl.getStudentPointsWeek.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getStudentPointsWeek.RpcParams")
data class GetStudentPointsWeekRpcParams(
    @SerialName("p_student_id") val studentId: String,
) {
    /**
     * Replaces the data-class default, which would print "GetStudentPointsWeekRpcParams(...)", so
     * the text matches the local RpcParams form.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId)"
}
