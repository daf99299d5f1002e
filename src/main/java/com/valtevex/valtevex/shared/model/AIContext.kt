/*
 * Carries an educator's classroom and group IDs, a time range and a student-data flag, serialized
 * with snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires the three ID keys; a missing time_range or include_student_data falls back to
 * "last_7_days" and true.
 */
@Serializable
data class AIContext(
    @SerialName("educator_id")
    val educatorId: String,
    @SerialName("classroom_ids")
    val classroomIds: List<String>,
    @SerialName("group_ids")
    val groupIds: List<String>,
    @SerialName("time_range")
    val timeRange: String = "last_7_days",
    @SerialName("include_student_data")
    val includeStudentData: Boolean = true,
)
