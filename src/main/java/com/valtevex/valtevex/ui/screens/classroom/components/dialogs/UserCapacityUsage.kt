package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

/**
 * Classrooms and students counted against the limits of the current mode (personal or group).
 * checkClassroomLimits counts classrooms only, so students stays 0 there.
 */
data class UserCapacityUsage(
    val classes: Int,
    val students: Int
)
