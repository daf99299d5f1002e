/*
 * Serializable RPC argument holding one user id, sent under the JSON key p_user_id.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorWarningsSummaryRpcParams(
    @SerialName("p_user_id") val userId: String
)
