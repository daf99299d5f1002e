/*
 * Declares a smaller suspend contract for educator profiles: creation, lookup by user id, update
 * and delete by educator id, paged search filtered by text and minimum experience years, and
 * per-user onboarding preferences. Unlike EducatorProfileRepository it exposes no observable
 * state.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest

/**
 * Interface for Educator Profile Data Access (Simplified)
 */
interface EducatorProfileSimpleRepository {
    
    // Profile Management
    suspend fun createProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple>
    suspend fun getProfileByUserId(userId: String): Result<EducatorProfileSimple?>
    /**
     * Keyed by educator id, while lookup and onboarding use user id; the two ids are separate
     * parameters and must not be swapped.
     */
    suspend fun updateProfile(educatorId: String, request: UpdateEducatorProfileSimpleRequest): Result<EducatorProfileSimple>
    suspend fun deleteProfile(educatorId: String): Result<Unit>
    
    // Search & Discovery
    suspend fun searchProfiles(
        searchQuery: String? = null,
        minExperienceYears: Int = 0,
        limit: Int = 20,
        offset: Int = 0
    ): Result<List<EducatorProfileSimple>>
    
    // Onboarding Preferences
    suspend fun updateOnboardingPreferences(
        userId: String,
        hasCompletedOnboarding: Boolean,
        monthlyTargetPoints: Int? = null,
        reminderEnabled: Boolean? = null,
        reminderTime: String? = null
    ): Result<Unit>
}
