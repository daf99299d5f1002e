package com.valtevex.valtevex.shared.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable; null fields are never encoded.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UpdateGroupRequest(
    @SerialName("group_name")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val group_name: String? = null,
    @SerialName("description")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val description: String? = null,
    @SerialName("submission_point_target")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val submission_point_target: Int? = null,
    @SerialName("submission_day_threshold")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val submission_day_threshold: Int? = null,
    @SerialName("attendance_day_threshold")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val attendance_day_threshold: Int? = null,
    @SerialName("member_attendance_required")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val member_attendance_required: Boolean? = null,
    @SerialName("invitation_code")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val invitation_code: String? = null,
)
