package com.valtevex.valtevex.shared.manager

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.ProfileCheckResult
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.model.UserProfileStatus
import com.valtevex.valtevex.shared.repository.ProfileRepository

/**
 * ProfileManager - Coordinates profile creation logic
 * Checks if a profile exists for a given mode and determines if creation is needed
 *
 * This is a pure business logic layer with no UI dependencies
 */
class ProfileManager(
    private val authManager: AuthManager,
    private val profileRepository: ProfileRepository
) {

    /**
     * Checks if a profile exists for the given mode
     * @param mode The user mode to check for
     * @return ProfileCheckResult indicating the status
     */
    suspend fun checkProfileForMode(mode: UserMode): ProfileCheckResult {
        // Without an authenticated user this returns Error before touching the repository.
        val authUserId = authManager.getCurrentAuthUserId()
            ?: return ProfileCheckResult.Error("User not authenticated")

        return try {
            val result = profileRepository.hasProfileForMode(authUserId, mode)

            if (result.isSuccess) {
                // A success holding null or false counts as NeedsCreation.
                if (result.getOrNull() == true) {
                    ProfileCheckResult.ProfileExists(mode)
                } else {
                    ProfileCheckResult.NeedsCreation(mode)
                }
            } else {
                ProfileCheckResult.Error(
                    result.exceptionOrNull()?.message ?: "Unknown error"
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown by the repository become Error instead of propagating.
            ProfileCheckResult.Error(e.message ?: "Failed to check profile")
        }
    }

    /**
     * Gets all modes the user has profiles for
     * @return List of available user modes
     */
    suspend fun getAvailableModes(): List<UserMode> {
        val result = getUserProfileStatus()
        // Any failure, including no authenticated user, yields an empty list, the same as having
        // no profiles.
        return result.getOrNull()?.getAvailableModes() ?: emptyList()
    }

    /**
     * Gets the complete profile status for the current user
     * @return Result containing the UserProfileStatus
     */
    suspend fun getUserProfileStatus(): Result<UserProfileStatus> {
        val authUserId = authManager.getCurrentAuthUserId()
            ?: return Result.failure(Exception("User not authenticated"))

        return profileRepository.getUserProfileStatus(authUserId)
    }

    /**
     * Helper to check if profile creation is needed
     * @param mode The user mode to check
     * @return true if profile creation is needed
     */
    suspend fun needsProfileCreation(mode: UserMode): Boolean {
        // Error results give false, so a failed check never reports that creation is needed.
        return checkProfileForMode(mode) is ProfileCheckResult.NeedsCreation
    }
}
