@file:JvmName("CompletedZiyadahKt")

package com.valtevex.valtevex.shared.model

// === DTO to Domain mapper ===
fun CompletedZiyadahDto.asDomainModel(): CompletedZiyadah {
    return this.toDomain()
}

// === Domain to DTO mapper ===
fun CompletedZiyadah.asDto(): CompletedZiyadahDto {
    return this.toDto()
}
