/*
 * Describes a partial student update as a serializable body in which every field is optional and
 * null by default, with snake_case wire names for multi-word fields.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UpdateStudentRequest(
    val name: String? = null,
    @SerialName("birth_date") val birthDate: Instant? = null,
    @SerialName("start_program") val startProgram: Instant? = null,
    val address: String? = null,
    val gender: String? = null,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    val status: String? = null,
    val ksid: String? = null,
    // Sent only when set (FeedbackSubmitActions.updateStudentProfile).
    @EncodeDefault(EncodeDefault.Mode.NEVER) val title: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @SerialName("student_email") val studentEmail: String? = null
)
