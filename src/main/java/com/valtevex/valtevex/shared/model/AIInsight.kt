/*
 * Holds one insight record for kotlinx.serialization, mapping snake_case serialized keys such as
 * created_at to camelCase properties; the two action fields default to null when absent.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AIInsight(
    val id: String,
    val type: InsightType,
    val title: String,
    val description: String,
    val priority: InsightPriority,
    @SerialName("action_label") val actionLabel: String? = null,
    @SerialName("action_data") val actionData: String? = null,
    @SerialName("created_at") val createdAt: Instant,
)
