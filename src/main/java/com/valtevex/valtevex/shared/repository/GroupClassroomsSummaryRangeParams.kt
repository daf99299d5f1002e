/*
 * Holds a group id, a year and a start and end month as a kotlinx-serializable value; property
 * names become the serialized keys and both months are passed through as given.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Like the single-month variant, the serial name is pinned here rather than taken from the class
 * name.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupClassroomsSummaryRange.Params")
data class GroupClassroomsSummaryRangeParams(
    val p_group_id: String,
    val p_year: Int,
    val p_start_month: Int,
    val p_end_month: Int
) {
    /**
     * Prints as Params(...), the same label the single-month variant uses.
     */
    override fun toString(): String =
        "Params(p_group_id=$p_group_id, p_year=$p_year, p_start_month=$p_start_month, p_end_month=$p_end_month)"
}
