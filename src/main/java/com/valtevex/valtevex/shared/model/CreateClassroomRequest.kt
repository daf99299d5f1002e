/*
 * Holds the fields for a create-classroom request as a kotlinx-serializable value, with property
 * names used as serialized keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent fields take their defaults: null for the ids and target, false for
 * is_public, and 3 for both day thresholds.
 */
@Serializable
data class CreateClassroomRequest(
    val classroom_id: String,
    val name: String,
    val description: String,
    val group_id: String? = null,
    val old_teacher_id: String? = null,
    val is_public: Boolean = false,
    val submission_target: Long? = null,
    val submission_day_threshold: Int = 3,
    val attendance_day_threshold: Int = 3,
)
