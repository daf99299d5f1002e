package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields from request_id through reason, plus created_at, have no defaults and must be present;
 * status falls back to "PENDING" and the rest to null.
 */
@Serializable
data class AbsencePermissionRequestDto(
    @SerialName("id") val id: Long? = null,
    @SerialName("request_id") val request_id: String,
    @SerialName("member_id") val member_id: String,
    @SerialName("group_id") val group_id: String,
    @SerialName("schedule_id") val schedule_id: String,
    @SerialName("absence_date") val absence_date: String,
    @SerialName("absence_type") val absence_type: String,
    @SerialName("reason") val reason: String,
    @SerialName("status") val status: String = "PENDING",
    @SerialName("reviewed_by_user_id") val reviewed_by_user_id: String? = null,
    @SerialName("review_note") val review_note: String? = null,
    @SerialName("created_at") val created_at: Instant,
    @SerialName("updated_at") val updated_at: Instant? = null,
    @SerialName("group_members") val group_members: Member? = null,
    @SerialName("group_schedules") val group_schedules: GroupScheduleDto? = null
) {
    /**
     * Enum strings are uppercased before valueOf, so "pending" maps to PENDING; an unknown value
     * makes valueOf throw IllegalArgumentException. The schedule is converted only when present.
     */
    fun toDomain(): AbsencePermissionRequest = AbsencePermissionRequest(
        id = id,
        requestId = request_id,
        memberId = member_id,
        groupId = group_id,
        scheduleId = schedule_id,
        absenceDate = absence_date, // String
        absenceType = AttendanceType.valueOf(absence_type.uppercase()),
        reason = reason,
        status = AbsencePermissionStatus.valueOf(status.uppercase()),
        reviewedByUserId = reviewed_by_user_id,
        reviewNote = review_note,
        createdAt = created_at,    // Passed as Instant
        updatedAt = updated_at,    // Passed as Instant
        member = group_members,
        schedule = group_schedules?.toDomain()
    )
}
