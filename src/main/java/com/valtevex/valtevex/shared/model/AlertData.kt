/*
 * Carries one alert as three required strings: type, severity and message.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class AlertData(
    val type: String,
    val severity: String,
    val message: String
)
