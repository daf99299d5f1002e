/*
 * Carries the data for a request to create a classroom schedule entry, which kotlinx.serialization
 * maps to and from JSON under snake_case keys. The ID, day, time label and start and end instants
 * are required.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * The last five fields default to null, so they may be left out of incoming JSON.
 */
@Serializable
data class CreateClassroomScheduleRequest(
    @SerialName("schedule_id")
    val schedule_id: String,
    @SerialName("owner_id")
    val owner_id: String,
    @SerialName("day_name")
    val day_name: String,
    @SerialName("time_label")
    val time_label: String,
    @SerialName("start_time")
    val start_time: Instant,
    @SerialName("end_time")
    val end_time: Instant,
    @SerialName("duration")
    val duration: Int? = null,
    @SerialName("is_recurring")
    val is_recurring: Boolean? = null,
    @SerialName("recurrence_pattern")
    val recurrence_pattern: RecurrencePattern? = null,
    @SerialName("is_active")
    val is_active: Boolean? = null,
    @SerialName("recurrence_end_date")
    val recurrence_end_date: Instant? = null,
)
