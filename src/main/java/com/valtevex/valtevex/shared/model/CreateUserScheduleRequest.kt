/*
 * Describes one schedule entry to create for an owner on a named day, between two instants, as a
 * kotlinx-serializable payload.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the last three fields default to null, so only they may be left out when decoding.
 */
@Serializable
data class CreateUserScheduleRequest(
    @SerialName("schedule_id")
    val schedule_id: String,
    @SerialName("day_name")
    val day_name: String,
    @SerialName("start_time")
    val start_time: Instant,
    @SerialName("end_time")
    val end_time: Instant,
    @SerialName("owner_id")
    val owner_id: String,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("belongs_to")
    val belongs_to: String? = null,
    @SerialName("duration")
    val duration: Long? = null
)
