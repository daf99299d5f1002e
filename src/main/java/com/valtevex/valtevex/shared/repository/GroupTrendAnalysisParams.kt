/*
 * Serializable parameter set of group id, year, period type and optional semester; the properties
 * carry no serial names of their own, so their p_ names are encoded as they stand.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupTrendAnalysis.Params")
data class GroupTrendAnalysisParams(
    val p_group_id: String,
    val p_year: Int,
    val p_period_type: String,
    val p_semester: Int?
) {
    /**
     * Labels the output Params instead of the class name; a null p_semester prints as null.
     */
    override fun toString(): String =
        "Params(p_group_id=$p_group_id, p_year=$p_year, p_period_type=$p_period_type, p_semester=$p_semester)"
}
