/*
 * Carries a group's student-consistency summary, encoded to and decoded from JSON under the
 * snake_case keys given by @SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings every key must be present when
 * decoding; only the two name fields accept null.
 */
@Serializable
data class GroupConsistencyStats(
    @SerialName("consistent_students") val consistentStudents: Int,
    @SerialName("needs_motivation") val needsMotivation: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("average_active_weeks") val averageActiveWeeks: Float,
    @SerialName("most_consistent_student") val mostConsistentStudent: String?,
    @SerialName("most_consistent_classroom") val mostConsistentClassroom: String?
)
