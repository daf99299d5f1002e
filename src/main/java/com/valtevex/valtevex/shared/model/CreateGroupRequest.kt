/*
 * Holds the data for a create-group request as a kotlinx.serialization payload, mapping each
 * property to a snake_case key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only group_name must be present; any other missing key takes its default, such as
 * 3 for both day thresholds.
 */
@Serializable
data class CreateGroupRequest(
    @SerialName("group_name")
    val group_name: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("submission_point_target")
    val submission_point_target: Int = 0,
    @SerialName("submission_day_threshold")
    val submission_day_threshold: Int = 3,
    @SerialName("attendance_day_threshold")
    val attendance_day_threshold: Int = 3,
    @SerialName("member_attendance_required")
    val member_attendance_required: Boolean = true
)
