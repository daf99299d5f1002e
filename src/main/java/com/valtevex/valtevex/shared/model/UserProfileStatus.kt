package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Represents a user's profile status.
 * Tracks which profiles exist and are available for the user.
 */
@Serializable
data class UserProfileStatus(
    val userId: String,
    val hasEducatorProfile: Boolean = false,
    val hasParentProfile: Boolean = false
) {
    /**
     * Returns the list of available modes for this user.
     */
    fun getAvailableModes(): List<UserMode> {
        // The list is EDUCATOR first, then PARENT, and empty when neither profile exists.
        return buildList {
            if (hasEducatorProfile) {
                add(UserMode.EDUCATOR)
            }
            if (hasParentProfile) {
                add(UserMode.PARENT)
            }
        }
    }

    /**
     * Checks if a specific mode has a profile created.
     */
    fun hasProfileForMode(mode: UserMode): Boolean {
        // No else branch, so adding a UserMode value makes this fail to compile until it is mapped
        // to a profile flag.
        return when (mode) {
            UserMode.EDUCATOR -> hasEducatorProfile
            UserMode.PARENT -> hasParentProfile
        }
    }

    /**
     * Checks if the user needs to create a profile for the given mode.
     */
    fun needsProfileCreation(mode: UserMode): Boolean {
        return !hasProfileForMode(mode)
    }
}
