package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ---------------------------------------------------------------------------
// SubscriptionLimits
// ---------------------------------------------------------------------------

@Serializable
data class SubscriptionLimits(
    @SerialName("max_classrooms")
    val maxClassrooms: Int,
    @SerialName("max_students")
    val maxStudents: Int,
    @SerialName("max_students_per_classroom")
    val maxStudentsPerClassroom: Int = 40,
)
