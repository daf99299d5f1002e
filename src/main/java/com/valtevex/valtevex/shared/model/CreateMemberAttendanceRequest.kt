/*
 * Holds the serializable request for recording one member's attendance in a group, with JSON keys
 * matching the property names. Only member, group, presence and attendance type are required; the
 * rest default to null, false or the current time.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each timestamp default calls Clock.System.now() separately, so created_at and updated_at can
 * differ slightly; values present in decoded JSON replace them.
 */
@Serializable
data class CreateMemberAttendanceRequest(
    @SerialName("attendance_id")
    val attendance_id: String? = null,
    @SerialName("member_id")
    val member_id: String,
    @SerialName("group_id")
    val group_id: String,
    @SerialName("is_present")
    val is_present: Boolean,
    @SerialName("attendance_type")
    val attendance_type: String,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("footnote")
    val footnote: String? = null,
    @SerialName("schedule_id")
    val schedule_id: String? = null,
    @SerialName("checked_in_by_user_id")
    val checked_in_by_user_id: String? = null,
    @SerialName("is_self_checkin")
    val is_self_checkin: Boolean = false,
    @SerialName("attendance_date")
    val attendance_date: String? = null,
    @SerialName("created_at")
    val created_at: Instant = Clock.System.now(),
    @SerialName("updated_at")
    val updated_at: Instant = Clock.System.now()
)
