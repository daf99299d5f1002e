/*
 * Declares the suspend contract for educator profiles. It covers create, read, update and delete
 * keyed by user id, filtered and paged search, featured, location and specialization lookups, a
 * profile completion update returning an Int, and photo upload. Every suspend operation returns a
 * Kotlin Result, so success and failure come back as values. It also exposes currentProfile and
 * isLoading as StateFlows for observers.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for Educator Profile Repository
 * Defines operations for educator profile data and search functionality
 */
interface EducatorProfileRepository {
    
    // Profile CRUD operations
    suspend fun createProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple>
    /**
     * A successful Result may hold null, which is distinct from a failed Result, so callers must
     * handle both cases.
     */
    suspend fun getProfileByUserId(userId: String): Result<EducatorProfileSimple?>
    /**
     * Keyed by user id here, whereas the simplified repository updates and deletes by educator id.
     */
    suspend fun updateProfile(userId: String, request: UpdateEducatorProfileSimpleRequest): Result<EducatorProfileSimple>
    suspend fun deleteProfile(userId: String): Result<Unit>
    
    // Search and discovery
    suspend fun searchProfiles(
        query: String = "",
        location: String = "",
        specializations: List<String> = emptyList(),
        minRating: Double = 0.0,
        availableForOnline: Boolean? = null,
        availableForOffline: Boolean? = null,
        limit: Int = 20,
        offset: Int = 0
    ): Result<List<EducatorProfileSimple>>
    
    suspend fun getFeaturedProfiles(limit: Int = 10): Result<List<EducatorProfileSimple>>
    suspend fun getProfilesByLocation(location: String, radius: Int = 50): Result<List<EducatorProfileSimple>>
    suspend fun getProfilesBySpecialization(specialization: String): Result<List<EducatorProfileSimple>>
    
    // Profile completion and photos
    suspend fun updateProfileCompletion(userId: String): Result<Int>
    suspend fun uploadProfilePhoto(userId: String, photoData: ByteArray, fileName: String): Result<String>
    
    // State management
    val currentProfile: StateFlow<EducatorProfileSimple?>
    val isLoading: StateFlow<Boolean>
    
    // Load user data
    suspend fun loadCurrentUserProfile(userId: String): Result<Unit>
    /**
     * Takes no user id and returns no profile; among these members only the currentProfile flow
     * exposes a profile without a query.
     */
    suspend fun refreshCurrentProfile(): Result<Unit>
}
