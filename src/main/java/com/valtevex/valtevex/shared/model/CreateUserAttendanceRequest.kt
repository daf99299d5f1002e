/*
 * Carries the serialized fields for creating one attendance record: which owner, whether they were
 * present, and optional time label, footnote and schedule link.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each timestamp calls Clock.System.now() separately when the object is built or decoded without
 * that field, so created_at and updated_at can differ slightly unless passed in.
 */
@Serializable
data class CreateUserAttendanceRequest(
    @SerialName("attendance_id")
    val attendance_id: String,
    @SerialName("owner_id")
    val owner_id: String,
    @SerialName("is_present")
    val is_present: Boolean,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("footnote")
    val footnote: String? = null,
    @SerialName("schedule_id")
    val schedule_id: String? = null,
    @SerialName("created_at")
    val created_at: Instant = Clock.System.now(),
    @SerialName("updated_at")
    val updated_at: Instant = Clock.System.now()
)
