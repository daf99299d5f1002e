package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant

// --- Conversion mappers ---

// DTO -> Domain
fun GroupScheduleDto.asDomainModel(): GroupSchedule? = this.toDomain()

// Domain -> DTO
fun GroupSchedule.asDto(): GroupScheduleDto = this.toDto()

// Conversion: GroupSchedule -> ClassroomSchedule
fun GroupSchedule.toClassroomSchedule(): ClassroomSchedule {
    // A missing start or end time becomes the moment of conversion, so such a schedule gets a
    // near-zero span, and the two clock reads may differ slightly. roomId takes scheduleId, while
    // scheduleId takes id.
    return ClassroomSchedule(
        id = this.id?.toInt(),
        scheduleId = this.scheduleId,
        ownerId = this.ownerId,
        dayName = this.dayName,
        timeLabel = this.timeLabel,
        startTime = this.startTime ?: Clock.System.now(), // Use current time if data is missing
        endTime = this.endTime ?: Clock.System.now(), // Use current time if data is missing
        duration = this.duration?.toInt(),
        createdAt = this.createdAt,
        updatedAt = this.updatedAt
    )
}

// ClassroomSchedule DTO -> Domain
fun ClassroomScheduleDto.asDomainModel(): ClassroomSchedule = this.toDomain()

// ClassroomSchedule Domain -> DTO
fun ClassroomSchedule.asDto(): ClassroomScheduleDto = this.toDto()

// UserSchedule DTO -> Domain
fun UserScheduleDto.asDomainModel(): UserSchedule = this.toDomain()

// UserSchedule Domain -> DTO
fun UserSchedule.asDto(): UserScheduleDto = this.toDto()
