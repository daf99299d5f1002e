/*
 * Holds four string identifiers and an optional message for a classroom join request, serialized
 * with kotlinx.serialization under the snake_case keys given.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because message defaults to null, decoding accepts JSON that lacks the message key.
 */
@Serializable
data class CreateClassroomJoinRequestDto(
    @SerialName("request_id")
    val request_id: String,
    @SerialName("classroom_id")
    val classroom_id: String,
    @SerialName("group_id")
    val group_id: String,
    @SerialName("requested_by_user_id")
    val requested_by_user_id: String,
    @SerialName("message")
    val message: String? = null,
)
