package com.valtevex.valtevex.shared.model

fun GroupChatMessageDto.asDomainModel(): GroupChatMessage = toDomain()
fun GroupChatMessage.asDto(): GroupChatMessageDto = toDto()
