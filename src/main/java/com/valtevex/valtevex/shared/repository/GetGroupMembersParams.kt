/*
 * Serializable call argument carrying a single group id under the key p_group_id.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetGroupMembersParams(
    @SerialName("p_group_id") val p_group_id: String
)
