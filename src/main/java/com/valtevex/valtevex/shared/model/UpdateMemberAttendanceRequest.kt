/*
 * Describes a partial update to a member's attendance, serialized under snake_case keys; any field
 * left out defaults to null.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * updated_at defaults to the clock reading taken when each instance is constructed.
 */
@Serializable
data class UpdateMemberAttendanceRequest(
    @SerialName("is_present")
    val is_present: Boolean? = null,
    @SerialName("attendance_type")
    val attendance_type: String? = null,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("footnote")
    val footnote: String? = null,
    @SerialName("updated_at")
    val updated_at: Instant = Clock.System.now(),
)
