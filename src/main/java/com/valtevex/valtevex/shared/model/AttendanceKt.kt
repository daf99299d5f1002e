@file:JvmName("AttendanceKt")

package com.valtevex.valtevex.shared.model

/**
 * Every conversion below follows this same one-call forwarding pattern.
 */
fun StudentAttendanceDto.asDomainModel(): StudentAttendance {
    return this.toDomain()
}

fun StudentAttendance.asDto(): StudentAttendanceDto {
    return this.toDto()
}

fun UserAttendanceDto.asDomainModel(): UserAttendance {
    return this.toDomain()
}

fun UserAttendance.asDto(): UserAttendanceDto {
    return this.toDto()
}

fun AttendanceLogDto.asDomainModel(): AttendanceLog {
    return this.toDomain()
}

fun AttendanceLog.asDto(): AttendanceLogDto {
    return this.toDto()
}

fun MemberAttendanceLogDto.asDomainModel(): MemberAttendanceLog {
    return this.toDomain()
}

fun MemberAttendanceLog.asDto(): MemberAttendanceLogDto {
    return this.toDto()
}

fun MemberAttendanceDto.asDomainModel(): MemberAttendance {
    return this.toDomain()
}

fun MemberAttendance.asDto(): MemberAttendanceDto {
    return this.toDto()
}
