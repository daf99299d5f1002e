package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable parameters for the group achievement query, sent as typed integer values.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getGroupAchievement.Params")
data class GetGroupAchievementParams(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int,
    val p_target_points: Int
)
