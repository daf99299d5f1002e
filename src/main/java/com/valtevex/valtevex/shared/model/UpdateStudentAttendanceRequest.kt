/*
 * Holds optional attendance changes for kotlinx serialization; every field but updated_at defaults
 * to null.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * When decoded input lacks updated_at, the default fills it with the current system time.
 */
@Serializable
data class UpdateStudentAttendanceRequest(
    val is_present: Boolean? = null,
    val attendance_type: String? = null,
    val time_label: String? = null,
    val footnote: String? = null,
    val created_at: Instant? = null,
    val updated_at: Instant = Clock.System.now()
)
