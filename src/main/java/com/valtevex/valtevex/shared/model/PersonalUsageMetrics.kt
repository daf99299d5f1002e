/*
 * Counts of classrooms and students under snake_case serialized keys; absent keys decode as zero.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonalUsageMetrics(
    @SerialName("classrooms_count") val classroomsCount: Int = 0,
    @SerialName("students_count")  val studentsCount:  Int = 0,
)
