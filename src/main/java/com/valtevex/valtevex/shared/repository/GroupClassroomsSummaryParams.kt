/*
 * Holds a group id, year and month as a kotlinx-serializable value whose property names become the
 * serialized keys verbatim.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The annotation fixes the serial name, so renaming or moving the class leaves it unchanged.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupClassroomsSummary.Params")
data class GroupClassroomsSummaryParams(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int
) {
    override fun toString(): String =
        "Params(p_group_id=$p_group_id, p_year=$p_year, p_month=$p_month)"
}
