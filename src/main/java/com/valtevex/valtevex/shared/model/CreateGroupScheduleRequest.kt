/*
 * Holds the data for creating a group schedule as a serializable value, with start and end times
 * as kotlin.time Instant values.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Property names serve as serialized keys as written; fields with null defaults may be omitted
 * when decoding, but day_name has no default and must be present.
 */
@Serializable
data class CreateGroupScheduleRequest(
    val schedule_id: String,
    val day_name: String?,
    val start_time: Instant,
    val end_time: Instant,
    val owner_id: String,
    val time_label: String? = null,
    val duration: Long? = null,
    val is_recurring: Boolean? = null,
    val recurrence_pattern: RecurrencePattern? = null,
    val is_active: Boolean? = null,
    val recurrence_end_date: Instant? = null
)
