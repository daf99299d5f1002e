@file:JvmName("AttendanceStatsKt")

package com.valtevex.valtevex.shared.model

fun StudentAttendanceStatsDto.asDomainModel(): StudentAttendanceStats = toDomain()
fun StudentAttendanceStats.asDto(): StudentAttendanceStatsDto = toDto()
fun AttendanceStatsDto.asDomainModel(): AttendanceStats = toDomain()
fun AttendanceStats.asDto(): AttendanceStatsDto = toDto()
