/*
 * Serializable record of one student activity, with required type, title and timestamp plus
 * optional subtitle, status and metadata.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Defaulted null fields may be absent from decoded JSON, and metadata holds any JSON shape.
 */
@Serializable
data class StudentActivityItem(
    val activityId: String,
    val activityType: ActivityType,
    val title: String,
    val subtitle: String? = null,
    val timestamp: Instant,
    val status: ActivityStatus? = null,
    val metadata: JsonElement? = null
)
