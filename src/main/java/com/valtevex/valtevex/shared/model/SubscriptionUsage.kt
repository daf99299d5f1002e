/*
 * Serializable counts of classrooms, students and educators, read from snake_case JSON keys, where
 * a missing key decodes as zero.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionUsage(
    @SerialName("classrooms_count")
    val classroomsCount: Int = 0,
    @SerialName("students_count")
    val studentsCount: Int = 0,
    @SerialName("educators_count")
    val educatorsCount: Int = 0
)
