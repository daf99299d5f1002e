package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are optional and default to null.
 */
@Serializable
data class UpdateClassroomRequest(
    @SerialName("name")
    val name: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("group_id")
    val group_id: String? = null,
    @SerialName("educator_id")
    val educator_id: String? = null,
    @SerialName("is_public")
    val is_public: Boolean? = null,
    @SerialName("submission_target")
    val submission_target: Long? = null,
    @SerialName("attendance_day_threshold")
    val attendance_day_threshold: Int? = null,
    @SerialName("submission_day_threshold")
    val submission_day_threshold: Int? = null
)
