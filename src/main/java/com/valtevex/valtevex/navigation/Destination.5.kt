package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

sealed class Destination {
    @Serializable
    data class StudentList(val classroomId: String) : Destination()

    @Serializable
    data class StudentInfo(val studentId: String) : Destination()

    @Serializable
    data class StudentDetail(val studentId: String, val classroomId: String) : Destination()

    @Serializable
    data class ReminderThreshold(val classroomId: String, val classroomName: String?) : Destination()

    /**
     * Has no arguments, so one shared instance serves every navigation here.
     */
    @Serializable
    data object Subscription : Destination()
}
