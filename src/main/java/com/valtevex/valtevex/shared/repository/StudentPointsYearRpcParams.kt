package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Parameters of the student points-per-year RPC call, serialized under the name used by getStudentPointsYear.
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.StudentPointsRepositoryImpl.getStudentPointsYear.RpcParams")
data class StudentPointsYearRpcParams(
    @SerialName("p_student_id") val studentId: String,
    @SerialName("p_year") val year: Int,
) {
    /**
     * Prints the label RpcParams, matching the serial name's last segment, not the Kotlin class
     * name.
     */
    override fun toString(): String = "RpcParams(studentId=$studentId, year=$year)"
}
