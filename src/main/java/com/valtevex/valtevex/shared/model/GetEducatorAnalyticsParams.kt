/*
 * Serializable member and group ids; the property names are used directly as serialized keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class GetEducatorAnalyticsParams(
    val p_member_id: String,
    val p_group_id: String
)
