/*
 * A serializable form whose snake_case property names are the serialized keys; each defaults to
 * null, so missing keys still decode.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class StudentTeamInfoDto(
    val group_id: String? = null,
    val group_name: String? = null,
    val description: String? = null,
    val total_classrooms: Long? = null,
    val classroom_name: String? = null,
    val submission_point_target: Int? = null
)
