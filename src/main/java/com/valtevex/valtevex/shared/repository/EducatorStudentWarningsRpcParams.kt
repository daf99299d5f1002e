/*
 * Serializable RPC argument that sends a user id under the JSON key p_user_id.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorStudentWarningsRpcParams(
    @SerialName("p_user_id") val userId: String
)
