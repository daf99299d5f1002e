/*
 * Per-session attendance counts and rate, mapped to JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only session_name is required; missing counts decode as zero.
 */
@Serializable
data class GroupMemberSessionPattern(
    @SerialName("session_name") val sessionName: String,
    @SerialName("total") val total: Int = 0,
    @SerialName("present") val present: Int = 0,
    @SerialName("rate") val rate: Float = 0f,
)
