/*
 * Serializable balance result holding ziyadah and murojaah percentages, a balanced flag and
 * recommendation text, mapped from snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BalanceAnalysisData(
    @SerialName("ziyadah_percentage") val ziyadahPercentage: Float,
    @SerialName("murojaah_percentage") val murojaahPercentage: Float,
    @SerialName("is_balanced") val isBalanced: Boolean,
    val recommendation: String
)
