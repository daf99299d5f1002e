/*
 * Holds classroom and student caps under snake_case serialized keys; absent keys decode to 5, 50
 * and 40.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonalLimits(
    @SerialName("max_classrooms") val maxClassrooms: Int = 5,
    @SerialName("max_students") val maxStudents: Int = 50,
    @SerialName("max_students_per_classroom") val maxStudentsPerClassroom: Int = 40,
)
