/*
 * Serializable period with an optional year and month and a required name read from the
 * period_name key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PeriodInfo(
    val year: Int? = null,
    val month: Int? = null,
    @SerialName("period_name") val periodName: String
)
