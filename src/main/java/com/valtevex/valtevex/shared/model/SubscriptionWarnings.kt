/*
 * Serializable limit-warning flags read from snake_case JSON keys, each false when absent, plus
 * two checks derived from them.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionWarnings(
    @SerialName("approaching_classroom_limit")
    val approachingClassroomLimit: Boolean = false,
    @SerialName("approaching_student_limit")
    val approachingStudentLimit: Boolean = false,
    @SerialName("at_classroom_limit")
    val atClassroomLimit: Boolean = false,
    @SerialName("at_student_limit")
    val atStudentLimit: Boolean = false
) {
    /**
     * Only the at-limit flags count here, so approaching flags alone never block.
     */
    val hasBlockingWarnings: Boolean get() = atClassroomLimit || atStudentLimit
    /**
     * Any of the four flags counts, so this is true whenever hasBlockingWarnings is.
     */
    val hasWarnings: Boolean get() = approachingClassroomLimit || approachingStudentLimit || atClassroomLimit || atStudentLimit
}
