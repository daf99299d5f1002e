/*
 * Wraps an educator profile repository with input checks and uniform error handling before each
 * call reaches the repository. Every suspend method runs inside try/catch and returns a Result; a
 * thrown exception becomes a failure whose message is an Indonesian prefix plus the original
 * message. Create and update both ask the repository to recompute profile completion after a
 * successful write. Recommendation falls back to featured profiles or delegates to search, so it
 * inherits search's checks. The two StateFlow properties expose repository state directly rather
 * than keeping any state here.
 */
package com.valtevex.valtevex.shared.usecase

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.EducatorProfileRepository

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no mutable state of its own; every call goes through the single repository passed in.
 */
class EducatorProfileUseCase(
    private val educatorProfileRepository: EducatorProfileRepository
) {

    // =====================================================
    // BUSINESS LOGIC USE CASES
    // =====================================================

    /**
     * Get featured profiles
     */
    suspend fun getFeaturedProfiles(limit: Int = 10): Result<List<EducatorProfileSimple>> {
        return try {
            // A failure Result from the repository is passed through unchanged; only thrown
            // exceptions are rewritten by the catch.
            educatorProfileRepository.getFeaturedProfiles(limit)
        } catch (e: Exception) {
            // If the exception has no message, the string template inserts the text "null" after
            // the prefix.
            Result.failure(Exception("Gagal mengambil profil unggulan: ${e.message}"))
        }
    }

    /**
     * Search profiles with business logic
     */
    suspend fun searchProfiles(
        query: String = "",
        location: String = "",
        specializations: List<String> = emptyList(),
        minRating: Double = 0.0,
        availableForOnline: Boolean? = null,
        availableForOffline: Boolean? = null,
        limit: Int = 20,
        offset: Int = 0
    ): Result<List<EducatorProfileSimple>> {
        return try {
            // Basic validation: at least one usable search criterion
            if (query.length < 2 && location.length < 2 && specializations.isEmpty()) {
                // Search passes when any one criterion is usable: query "" with location "Jakarta"
                // passes, while query "a", location "" and no specializations fails. Returning
                // from inside try skips the catch.
                return Result.failure(Exception("Kata kunci pencarian minimal 2 karakter"))
            }

            // minRating, the availability flags, limit and offset are forwarded without checks.
            educatorProfileRepository.searchProfiles(
                query = query,
                location = location,
                specializations = specializations,
                minRating = minRating,
                availableForOnline = availableForOnline,
                availableForOffline = availableForOffline,
                limit = limit,
                offset = offset
            )
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mencari profil pengajar: ${e.message}"))
        }
    }

    /**
     * Get recommended profiles based on user preferences
     */
    suspend fun getRecommendedProfiles(
        userLocation: String = "",
        preferredSpecializations: List<String> = emptyList(),
        limit: Int = 10
    ): Result<List<EducatorProfileSimple>> {
        return try {
            // If no preferences, return featured profiles
            if (userLocation.isBlank() && preferredSpecializations.isEmpty()) {
                // Whitespace-only locations count as blank here. The featured result, including
                // its own error prefix, is returned as is.
                return getFeaturedProfiles(limit)
            }

            // Search based on user preferences
            searchProfiles(
                location = userLocation,
                specializations = preferredSpecializations,
                minRating = 3.0, // Minimum quality threshold
                limit = limit
            )
        } catch (e: Exception) {
            // searchProfiles applies its 2-character location rule, so a one-letter location with
            // no specializations fails with the keyword-length message rather than falling back to
            // featured profiles.
            Result.failure(Exception("Gagal mengambil rekomendasi profil: ${e.message}"))
        }
    }

    /**
     * Get profiles by specialization with validation
     */
    suspend fun getProfilesBySpecialization(specialization: String): Result<List<EducatorProfileSimple>> {
        return try {
            // isBlank rejects both the empty string and whitespace-only input.
            if (specialization.isBlank()) {
                return Result.failure(Exception("Spesialisasi tidak boleh kosong"))
            }

            // The specialization is forwarded exactly as given, without trimming.
            educatorProfileRepository.getProfilesBySpecialization(specialization)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mengambil profil berdasarkan spesialisasi: ${e.message}"))
        }
    }

    /**
     * Get profiles by location with validation
     */
    suspend fun getProfilesByLocation(location: String, radius: Int = 50): Result<List<EducatorProfileSimple>> {
        return try {
            // Length counts raw characters, so "  " passes this check. The radius is forwarded
            // unchecked.
            if (location.length < 2) {
                return Result.failure(Exception("Nama lokasi minimal 2 karakter"))
            }

            educatorProfileRepository.getProfilesByLocation(location, radius)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mengambil profil berdasarkan lokasi: ${e.message}"))
        }
    }

    // =====================================================
    // CRUD OPERATIONS WITH BUSINESS LOGIC
    // =====================================================

    /**
     * Create profile with validation and completion calculation
     */
    suspend fun createProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple> {
        return try {
            // Business validation
            if (request.fullName.length < 3) {
                // Checked before any repository call, so an invalid name never reaches storage.
                return Result.failure(Exception("Nama lengkap minimal 3 karakter"))
            }

            // about is optional: null skips the check, but an empty string fails because 0 < 10.
            if (request.about != null && request.about.length < 10) {
                return Result.failure(Exception("Tentang Anda minimal 10 karakter"))
            }

            // Create profile
            val result = educatorProfileRepository.createProfile(request)

            // Calculate initial completion after creation
            result.fold(
                onSuccess = { createdProfile ->
                    educatorProfileRepository.updateProfileCompletion(createdProfile.userId)
                },
                onFailure = { /* Failure is returned unchanged */ }
            )

            // The profile returned is the one from createProfile; the Result of the completion
            // update is ignored. If that update throws, the catch turns the whole call into a
            // failure even though the profile was already created.
            result
        } catch (e: Exception) {
            Result.failure(Exception("Gagal membuat profil pengajar: ${e.message}"))
        }
    }

    /**
     * Update profile with validation and completion recalculation
     */
    suspend fun updateProfile(
        userId: String,
        request: UpdateEducatorProfileSimpleRequest
    ): Result<EducatorProfileSimple> {
        // Both a failed lookup and a missing profile end as "Profil tidak ditemukan" before any
        // validation runs; the fetched profile is used only for this existence check.
        return try {
            // Check if profile exists
            val existingProfile = educatorProfileRepository.getProfileByUserId(userId)
                .getOrNull() ?: return Result.failure(Exception("Profil tidak ditemukan"))

            // Business validation
            if (request.fullName != null && request.fullName.length < 3) {
                // Null fields are not being changed, so they are checked only when present, using
                // the same minimums as createProfile.
                return Result.failure(Exception("Nama lengkap minimal 3 karakter"))
            }

            if (request.about != null && request.about.length < 10) {
                return Result.failure(Exception("Tentang Anda minimal 10 karakter"))
            }

            // Update profile
            val result = educatorProfileRepository.updateProfile(userId, request)

            // Recalculate completion after update
            result.fold(
                onSuccess = { updatedProfile ->
                    educatorProfileRepository.updateProfileCompletion(updatedProfile.userId)
                },
                onFailure = { /* Failure is returned unchanged */ }
            )

            // As in createProfile, the caller gets the update result, and a thrown completion
            // update turns it into a failure.
            result
        } catch (e: Exception) {
            Result.failure(Exception("Gagal memperbarui profil pengajar: ${e.message}"))
        }
    }

    /**
     * Delete profile
     */
    suspend fun deleteProfile(userId: String): Result<Unit> {
        return try {
            // userId is forwarded without any check.
            educatorProfileRepository.deleteProfile(userId)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal menghapus profil pengajar: ${e.message}"))
        }
    }

    /**
     * Get profile with error handling
     */
    suspend fun getProfileByUserId(userId: String): Result<EducatorProfileSimple?> {
        return try {
            // Success may carry null when no profile exists; canCreateProfile depends on that
            // distinction.
            educatorProfileRepository.getProfileByUserId(userId)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mengambil profil pengajar: ${e.message}"))
        }
    }

    // =====================================================
    // PROFILE MANAGEMENT USE CASES
    // =====================================================

    /**
     * Initialize current user profile
     */
    suspend fun loadCurrentUserProfile(userId: String): Result<Unit> {
        return try {
            // Nothing is stored in this class; any effect of the load happens inside the
            // repository.
            educatorProfileRepository.loadCurrentUserProfile(userId)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal memuat profil pengguna: ${e.message}"))
        }
    }

    /**
     * Update profile completion percentage
     */
    suspend fun updateProfileCompletion(userId: String): Result<Int> {
        return try {
            // This is the same repository call that createProfile and updateProfile make after a
            // successful write, here exposed with its Int result.
            educatorProfileRepository.updateProfileCompletion(userId)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal menghitung kelengkapan profil: ${e.message}"))
        }
    }

    /**
     * Upload profile photo with validation
     */
    suspend fun uploadProfilePhoto(
        userId: String,
        photoData: ByteArray,
        fileName: String
    ): Result<String> {
        return try {
            // Business validation
            if (photoData.isEmpty()) {
                // The empty check comes first, so a zero-byte photo gets this message rather than
                // a size or name error.
                return Result.failure(Exception("Data foto tidak valid"))
            }

            if (fileName.isBlank()) {
                // A blank file name is rejected, but its extension is not inspected.
                return Result.failure(Exception("Nama file tidak valid"))
            }

            // Check file size (max 5MB)
            if (photoData.size > 5 * 1024 * 1024) {
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a photo of exactly that size is
                // accepted.
                return Result.failure(Exception("Ukuran foto maksimal 5MB"))
            }

            educatorProfileRepository.uploadProfilePhoto(userId, photoData, fileName)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mengunggah foto profil: ${e.message}"))
        }
    }

    /**
     * Check if user can create profile (business rule)
     */
    suspend fun canCreateProfile(userId: String): Result<Boolean> {
        // Only a successful lookup that returns null yields true; an existing profile yields
        // false.
        return try {
            // A lookup failure is returned as it is, since it is unknown whether a profile exists.
            val existingProfile = educatorProfileRepository.getProfileByUserId(userId).getOrElse { return Result.failure(it) }
            Result.success(existingProfile == null)
        } catch (e: Exception) {
            Result.failure(Exception("Gagal memeriksa eligibilitas pembuatan profil: ${e.message}"))
        }
    }

    /**
     * Refresh current profile data
     */
    suspend fun refreshCurrentProfile(): Result<Unit> {
        return try {
            // A plain pass-through with only exception wrapping.
            educatorProfileRepository.refreshCurrentProfile()
        } catch (e: Exception) {
            Result.failure(Exception("Gagal memperbarui data profil: ${e.message}"))
        }
    }

    // =====================================================
    // STATE FOR UI (DELEGATED TO REPOSITORY)
    // =====================================================

    val currentProfile: StateFlow<EducatorProfileSimple?> = educatorProfileRepository.currentProfile
    /**
     * Both flows are read once from the repository when the use case is constructed, so collectors
     * observe the repository's own state.
     */
    val isLoading: StateFlow<Boolean> = educatorProfileRepository.isLoading
}
