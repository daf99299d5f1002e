/*
 * Bundles a group id, year, month and row limit into one serializable value.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties have no SerialName, so their encoded keys match their names exactly.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupStudentsNeedingAttention.Params")
internal data class GroupStudentsNeedingAttentionParams(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int,
    val p_limit: Int,
)
