/*
 * Bundles a required overview with three lists into one serializable value, the lists keyed by
 * snake_case names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lists default to empty, so omitted keys decode as empty lists, while a missing overview fails
 * decoding.
 */
@Serializable
data class GroupMemberAttendanceBreakdownRange(
    val overview: GroupMemberBreakdownOverview,
    @SerialName("session_patterns")
    val sessionPatterns: List<GroupMemberSessionPattern> = emptyList(),
    @SerialName("day_patterns")
    val dayPatterns: List<GroupMemberDayPattern> = emptyList(),
    @SerialName("members_needing_attention")
    val membersNeedingAttention: List<GroupMemberNeedingAttention> = emptyList(),
)
