package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Property names are the snake_case keys. classroom_id and name must be present; the rest
 * default to null.
 */
@Serializable
data class ClassroomInfoDto(
    val classroom_id: String,
    val name: String,
    val description: String? = null,
    val total_students: Long? = null,
    val educator_name: String? = null,
    val submission_target: Int? = null
)
