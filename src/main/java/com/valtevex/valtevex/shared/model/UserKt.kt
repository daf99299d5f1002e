@file:JvmName("UserKt")

package com.valtevex.valtevex.shared.model

fun UserDto.asDomainModel(): User {
    return this.toDomain()
}

fun User.asDto(): UserDto {
    return this.toDto()
}
