/*
 * Bundles a group id, one year and month, limit and offset into one serializable parameter object.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the fixed name below, not the Kotlin class name.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupTopPerformersV2.Params")
data class GetGroupTopPerformersV2Params(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int,
    val p_limit: Int,
    val p_offset: Int
) {
    override fun toString(): String =
        "Params(p_group_id=$p_group_id, p_year=$p_year, p_month=$p_month, p_limit=$p_limit, p_offset=$p_offset)"
}
