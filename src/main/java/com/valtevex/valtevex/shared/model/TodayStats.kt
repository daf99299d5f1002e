/*
 * Session counts serialized with snake_case JSON keys mapped to camelCase properties through
 * SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the completion rate and next session accept null.
 */
@Serializable
data class TodayStats(
    @SerialName("completed_sessions") val completedSessions: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("completion_rate") val completionRate: Float?,
    @SerialName("next_session") val nextSession: String?
)
