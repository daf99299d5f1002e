/*
 * Defines a serializable payload for creating a group, mapping each property to a snake_case key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class GroupInsertDto(
    @SerialName("group_id") val groupId: String,
    @SerialName("group_name") val groupName: String,
    @SerialName("description") val description: String? = null,
    @SerialName("invitation_code") val invitationCode: String,
    @SerialName("submission_point_target") val submissionPointTarget: Int = 0,
    @SerialName("submission_day_threshold") val submissionDayThreshold: Int = 3,
    @SerialName("attendance_day_threshold") val attendanceDayThreshold: Int = 3,
    @SerialName("member_attendance_required") val memberAttendanceRequired: Boolean = false,
    @SerialName("created_at") @Contextual val createdAt: Instant,
    @SerialName("updated_at") @Contextual val updatedAt: Instant? = null
)
