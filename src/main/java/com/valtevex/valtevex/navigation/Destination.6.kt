package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

// Navigation destinations
sealed class Destination {
    /**
     * Route navigation serializes destinations; each subclass needs this annotation.
     */
    @Serializable
    data object UserAccount : Destination()



    @Serializable
    data class TargetAdjuster(val classroomId: String, val currentTarget: Int) : Destination()
}
