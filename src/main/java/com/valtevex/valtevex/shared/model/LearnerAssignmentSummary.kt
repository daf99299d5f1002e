/*
 * Holds a learner's assignment counts by state, plus an upcoming deadline and that assignment's
 * title, mapped to and from JSON under the snake_case keys given in each SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Every property has a default, so keys absent from the JSON decode to zero or null instead of
 * failing.
 */
@Serializable
data class LearnerAssignmentSummary(
    @SerialName("total_assignments")
    val totalAssignments: Int = 0,
    @SerialName("active_assignments")
    val activeAssignments: Int = 0,
    @SerialName("completed_assignments")
    val completedAssignments: Int = 0,
    @SerialName("overdue_assignments")
    val overdueAssignments: Int = 0,
    @SerialName("upcoming_deadline")
    val upcomingDeadline: Instant? = null,
    @SerialName("upcoming_assignment_title")
    val upcomingAssignmentTitle: String? = null
)
