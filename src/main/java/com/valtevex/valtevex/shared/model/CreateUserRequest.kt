/*
 * Describes a user-creation payload as a serializable data class whose JSON keys are the
 * snake_case property names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only user_id, name and email must be present in the JSON; the other fields fall back to null
 * when absent. latest_push's serializer is looked up in the SerializersModule of the Json instance
 * in use.
 */
@Serializable
data class CreateUserRequest(
    @SerialName("user_id")
    val user_id: String,
    @SerialName("name")
    val name: String,
    @SerialName("email")
    val email: String,
    @SerialName("user_photo")
    val user_photo: String? = null,
    @SerialName("address")
    val address: String? = null,
    @SerialName("group_id")
    val group_id: String? = null,
    @SerialName("total_students")
    val total_students: Long? = null,
    @SerialName("latest_push")
    val latest_push: @Contextual Instant? = null
)
