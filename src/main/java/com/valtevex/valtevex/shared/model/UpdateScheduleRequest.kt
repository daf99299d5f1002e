/*
 * Describes a JSON body for changing a schedule entry. Every field is nullable and defaults to
 * null, so a sender can fill in only the fields it means to change.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as null. On encoding, the null defaults are left out only if the Json
 * instance keeps encodeDefaults off.
 */
@Serializable
data class UpdateScheduleRequest(
    @SerialName("day_name")
    val day_name: String? = null,
    @SerialName("start_time")
    val start_time: Instant? = null,
    @SerialName("end_time")
    val end_time: Instant? = null,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("duration")
    val duration: Long? = null,
    @SerialName("is_recurring")
    val is_recurring: Boolean? = null,
    @SerialName("recurrence_pattern")
    val recurrence_pattern: RecurrencePattern? = null,
    @SerialName("is_active")
    val is_active: Boolean? = null,
    @SerialName("recurrence_end_date")
    val recurrence_end_date: Instant? = null
)
