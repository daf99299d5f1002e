/*
 * Serializable holder for a single classroom id, written under the serialized key p_classroom_id
 * instead of the property name classroomId.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.ClassroomRepositoryImpl.getStudentWarnings.RpcParams")
data class GetStudentWarningsRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
) {
    /**
     * Prints the short label RpcParams, not the class name.
     */
    override fun toString(): String = "RpcParams(classroomId=$classroomId)"
}
