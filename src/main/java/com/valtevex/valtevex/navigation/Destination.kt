package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation destinations using Kotlin Serialization.
 */
@Serializable
sealed class Destination {
    @Serializable
    data class ClassroomDetail(val classroomId: String, val fromCache: Boolean = false) : Destination()

    @Serializable
    data class AttendanceScreen(val classroomId: String, val fromCache: Boolean = false) : Destination()

    @Serializable
    data class AttendanceDetail(val attendanceId: String, val classroomId: String) : Destination()

    @Serializable
    data class AttendanceList(val classroomId: String) : Destination()

    /**
     * A data object, since this destination takes no arguments.
     */
    @Serializable
    data object ChatList : Destination()
}
