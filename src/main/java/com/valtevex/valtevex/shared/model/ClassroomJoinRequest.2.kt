package com.valtevex.valtevex.shared.model

/**
 * Extension wrappers that let callers convert in either direction with matching names.
 */
fun ClassroomJoinRequestDto.asDomainModel(): ClassroomJoinRequest
{
    return this.toDomain()
}

fun ClassroomJoinRequest.asDto(): ClassroomJoinRequestDto
{
    return this.toDto()
}
