/*
 * Carries the data for creating a student as a kotlinx serializable payload, mapping multi-word
 * fields to snake_case names, with only student_id and name required.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, omitted optional fields become null and a missing status becomes "active".
 */
@Serializable
data class CreateStudentRequest(
    @SerialName("student_id") val studentId: String,
    val name: String,
    @SerialName("birth_date") val birthDate: Instant? = null,
    @SerialName("start_program") val startProgram: Instant? = null,
    val address: String? = null,
    val gender: String? = null,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    val status: String = "active",
    val ksid: String? = null,
)
