@file:JvmName("MemorizationKt")

package com.valtevex.valtevex.shared.model

fun MemorizationDto.asDomainModel() = toDomain()

fun Memorization.asDto() = toDto()

fun MemorizationLogDto.asDomainModel() = toDomain()

fun MemorizationLog.asDto() = toDto()
