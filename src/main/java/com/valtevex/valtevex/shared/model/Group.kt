/*
 * Holds a group record exchanged as JSON, mapping snake_case keys through SerialName and decoding
 * nested member, schedule and student lists with it. Transient fields are never read from or
 * written to JSON, so a decoded group keeps their null defaults until they are set through copy.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * createdAt and updatedAt need an Instant serializer registered in the format's serializers
 * module. A missing group_id key fails decoding, while absent day thresholds fall back to 3 and
 * the point target to 0.
 */
@Serializable
data class Group(
    @SerialName("id") val id: Long? = null,
    @SerialName("group_id") val groupId: String,
    @SerialName("group_name") val groupName: String?,
    @SerialName("description") val description: String? = null,
    @SerialName("invitation_code") val invitationCode: String? = null,
    @SerialName("submission_point_target") val submissionPointTarget: Int = 0,
    @SerialName("submission_day_threshold") val submissionDayThreshold: Int = 3,
    @SerialName("attendance_day_threshold") val attendanceDayThreshold: Int = 3,
    @SerialName("member_attendance_required") val memberAttendanceRequired: Boolean = false,
    @SerialName("created_at") @Contextual val createdAt: Instant? = null,
    @SerialName("updated_at") @Contextual val updatedAt: Instant? = null,
    @kotlinx.serialization.Transient val currentUserRole: String? = null,
    @kotlinx.serialization.Transient val currentUserMemberId: String? = null,
    @kotlinx.serialization.Transient @Contextual val currentUserJoinedAt: Instant? = null,
    @SerialName("members") val members: List<Member>? = null,
    @kotlinx.serialization.Transient val classrooms: List<Classroom>? = null,
    @SerialName("group_schedules") val schedules: List<GroupSchedule>? = null,
    @SerialName("students") val students: List<Student>? = null
)
