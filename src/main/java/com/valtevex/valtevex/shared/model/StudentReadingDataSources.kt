/*
 * A serializable pair of counts with snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither count has a default, so decoding fails if either key is missing.
 */
@Serializable
data class StudentReadingDataSources(
    @SerialName("live_sessions_count") val liveSessionsCount: Int,
    @SerialName("memorizations_count") val memorizationsCount: Int
)
