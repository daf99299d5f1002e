/*
 * Wraps one AIContext as the only serializable field of this request.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class AIInsightsRequest(
    val context: AIContext,
)
