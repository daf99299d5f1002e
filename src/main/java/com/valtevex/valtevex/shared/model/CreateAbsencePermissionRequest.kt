/*
 * Holds an absence permission request for kotlinx serialization; JSON keys equal the property
 * names, and every field except created_at is an unchecked string.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitting created_at, in code or in decoded JSON, stamps the current system time at construction,
 * so otherwise equal requests made at different moments compare unequal.
 */
@Serializable
data class CreateAbsencePermissionRequest(
    @SerialName("request_id")
    val request_id: String,
    @SerialName("member_id")
    val member_id: String,
    @SerialName("group_id")
    val group_id: String,
    @SerialName("schedule_id")
    val schedule_id: String,
    @SerialName("absence_date")
    val absence_date: String,
    @SerialName("absence_type")
    val absence_type: String,
    @SerialName("reason")
    val reason: String,
    @SerialName("created_at")
    val created_at: Instant = Clock.System.now()
)
