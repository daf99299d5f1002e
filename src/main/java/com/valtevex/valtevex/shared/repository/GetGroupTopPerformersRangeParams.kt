/*
 * Bundles a group id, year, start and end month, limit and offset into one serializable parameter
 * object.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupTopPerformersRange.Params")
data class GetGroupTopPerformersRangeParams(
    val p_group_id: String,
    val p_year: Int,
    val p_start_month: Int,
    val p_end_month: Int,
    val p_limit: Int,
    val p_offset: Int
) {
    /**
     * Replaces the data-class default so output begins with Params, not the class name.
     */
    override fun toString(): String =
        "Params(p_group_id=$p_group_id, p_year=$p_year, p_start_month=$p_start_month, " +
            "p_end_month=$p_end_month, p_limit=$p_limit, p_offset=$p_offset)"
}
