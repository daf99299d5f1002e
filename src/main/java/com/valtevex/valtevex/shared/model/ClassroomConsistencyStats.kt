package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classroom consistency statistics
 */
@Serializable
data class ClassroomConsistencyStats(
    @SerialName("consistent_students")
    val consistentStudents: Int,
    @SerialName("needs_motivation")
    val needsMotivation: Int,
    @SerialName("total_students")
    val totalStudents: Int,
    @SerialName("average_active_weeks")
    val averageActiveWeeks: Float,
    @SerialName("most_consistent_student")
    val mostConsistentStudent: String?
)
