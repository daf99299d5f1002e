/*
 * Extension functions convert transfer-related DTOs into domain models for the student transfer
 * feature. Names the DTOs do not carry, such as group, educator, student or initiator names, are
 * passed in by the caller. Each mapper stands alone and shares no state with the others.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant

/**
 * Mappings for Student Transfer
 */

// ── DTO to Domain Mappers ────────────────────────────────────────────

fun StudentTransferLogDTO.toDomain(
    studentName: String,
    sourceClassroomName: String,
    destinationClassroomName: String,
    sourceGroupName: String?,
    destinationGroupName: String?,
    initiatedByName: String
) = StudentTransferLog(
    logId = this.logId.orEmpty(),
    studentId = this.studentId,
    studentName = studentName,
    sourceClassroomName = sourceClassroomName,
    destinationClassroomName = destinationClassroomName,
    sourceGroupName = sourceGroupName,
    destinationGroupName = destinationGroupName,
    initiatedByName = initiatedByName,
    transferredAt = Instant.parse(this.transferredAt),
    transferOptions = TransferOptions() // Default options
)

/**
 * The student count falls back to 0 when totalStudents is null. The group and educator names come
 * only from the arguments, not from the DTO.
 */
fun ClassroomDTO.toDomainWithEducator(groupName: String? = null, educatorName: String? = null) = TransferClassroomInfo(
    this.classroomId,
    this.name,
    this.groupId,
    groupName,
    this.totalStudents?.toInt() ?: 0,
    educatorName
)

/**
 * Unlike the ClassroomDTO variant, the educator name is read from the nested educatorProfiles and
 * becomes null when that profile is absent.
 */
fun ClassroomWithEducatorDTO.toDomain(groupName: String? = null) = TransferClassroomInfo(
    this.classroomId,
    this.name,
    this.groupId,
    groupName,
    this.totalStudents?.toInt() ?: 0,
    this.educatorProfiles?.fullName
)

fun ClassroomDTO.toDomain(groupName: String? = null) = TransferClassroomInfo(
    this.classroomId,
    this.name,
    this.groupId,
    groupName,
    this.totalStudents?.toInt() ?: 0
)

/**
 * A missing name becomes "Unknown", and the last positional argument is always false.
 */
fun StudentDTO.toDomain() = StudentBasicInfo(
    this.studentId,
    this.name ?: "Unknown",
    this.ksid,
    this.status,
    false
)
