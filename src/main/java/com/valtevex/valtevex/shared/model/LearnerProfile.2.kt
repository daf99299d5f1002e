package com.valtevex.valtevex.shared.model

fun LearnerProfileDto.asDomainModel(): LearnerProfile = toDomain()
fun LearnerProfile.asDto(): LearnerProfileDto = toDto()
