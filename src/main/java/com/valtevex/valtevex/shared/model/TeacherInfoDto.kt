/*
 * Carries a teacher's id, name and optional email as serializable JSON data.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing email key decodes to null.
 */
@Serializable
data class TeacherInfoDto(
    @SerialName("user_id")
    val user_id: String,
    @SerialName("name")
    val name: String,
    @SerialName("email")
    val email: String? = null
)
