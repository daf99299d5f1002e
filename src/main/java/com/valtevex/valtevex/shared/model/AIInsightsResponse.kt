/*
 * Serializable payload bundling AI insights and recommendations with metadata about their
 * generation.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * generatedAt is read from the JSON key generated_at, and cached defaults to false when absent.
 */
@Serializable
data class AIInsightsResponse(
    val insights: List<AIInsight>,
    val recommendations: List<AIRecommendation>,
    val cached: Boolean = false,
    @SerialName("generated_at") val generatedAt: Instant,
)
