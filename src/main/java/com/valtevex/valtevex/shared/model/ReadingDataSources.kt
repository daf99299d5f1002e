package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Counts of the reading data available for a student.
 */
@Serializable
data class ReadingDataSources(
    @SerialName("live_sessions_count") val liveSessionsCount: Int,
    @SerialName("memorizations_with_errors_count") val memorizationsWithErrorsCount: Int,
)
