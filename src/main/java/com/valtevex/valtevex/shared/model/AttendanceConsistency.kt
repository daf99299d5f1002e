/*
 * Carries counts of consistent and inconsistent students and an optional rate, mapped to
 * snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are missing, with counts becoming zero and the rate
 * staying null.
 */
@Serializable
data class AttendanceConsistency(
    @SerialName("consistent_students") val consistentStudents: Int = 0,
    @SerialName("inconsistent_students") val inconsistentStudents: Int = 0,
    @SerialName("consistency_rate") val consistencyRate: Float? = null
)
