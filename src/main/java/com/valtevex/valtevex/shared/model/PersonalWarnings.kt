/*
 * Holds four limit flags read from snake_case keys, each defaulting to false when its key is
 * absent, and derives two summary flags from them.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonalWarnings(
    @SerialName("approaching_classroom_limit")
    val approachingClassroomLimit: Boolean = false,
    @SerialName("approaching_student_limit")
    val approachingStudentLimit: Boolean = false,
    @SerialName("at_classroom_limit")
    val atClassroomLimit: Boolean = false,
    @SerialName("at_student_limit")
    val atStudentLimit: Boolean = false
) {
    val hasWarnings: Boolean
        get() = approachingStudentLimit || atStudentLimit || approachingClassroomLimit || atClassroomLimit

    /**
     * Only the two at-limit flags count here, so approaching flags alone make hasWarnings true but
     * leave this false.
     */
    val hasBlockingWarnings: Boolean
        get() = atStudentLimit || atClassroomLimit
}
