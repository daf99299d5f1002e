/*
 * Serializable record of a member's request to be absent from a group schedule on a given date,
 * with a review status and optional embedded member and schedule data.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * A new request needs only its identifiers, date, type, reason and createdAt; status starts as
 * PENDING and the other fields default to null.
 */
@Serializable
data class AbsencePermissionRequest(
    val id: Long? = null,
    val requestId: String,
    val memberId: String,
    val groupId: String,
    val scheduleId: String,
    val absenceDate: String,
    val absenceType: AttendanceType,
    val reason: String,
    val status: AbsencePermissionStatus = AbsencePermissionStatus.PENDING,
    val reviewedByUserId: String? = null,
    val reviewNote: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val member: Member? = null,
    val schedule: GroupSchedule? = null
)
