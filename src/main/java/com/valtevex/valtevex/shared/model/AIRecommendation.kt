/*
 * Holds one AI recommendation decoded from JSON, with SerialName mapping the snake_case keys onto
 * the camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlin.time.Instant

/**
 * actionData stays an untyped JsonObject, so its fields are not checked when the record is
 * decoded.
 */
@Serializable
data class AIRecommendation(
    val id: String,
    val title: String,
    val description: String,
    @SerialName("action_type")
    val actionType: RecommendationActionType,
    @SerialName("action_data")
    val actionData: JsonObject,
    val reason: String,
    @SerialName("created_at")
    val createdAt: Instant,
)
