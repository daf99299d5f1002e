/*
 * Stores educator profiles in the Supabase Postgrest table "educator_profiles", with calls to
 * create, read, update, delete and search them. Each method reports errors as a Result instead of
 * throwing. Two StateFlows are shared across the class: the cached current profile, and a loading
 * flag that most network methods raise at the start and lower in their finally block.
 * createProfile, loadCurrentUserProfile and updateProfileCompletion all read through
 * getProfileByUserId, so that lookup's logging and loading-flag changes happen inside them too.
 * refreshCurrentProfile only works after a profile has been cached by a create, update or load.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EducatorProfileRepositoryImpl(private val supabaseClient: SupabaseClient) :
    EducatorProfileRepository {

    /**
     * Cached profile. It is set by createProfile, updateProfile and a successful
     * loadCurrentUserProfile (which can set it to null when no row exists). deleteProfile clears
     * it, and it is exposed read-only through currentProfile.
     */
    private val _currentProfile = MutableStateFlow<EducatorProfileSimple?>(null)
    override val currentProfile: StateFlow<EducatorProfileSimple?> =
        _currentProfile.asStateFlow()

    /**
     * Busy flag shared by every network method, so a finally block that ends one call lowers it
     * even if another call started it.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    override suspend fun createProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple> {
        _isLoading.value = true
        return try {
            println("📝 EducatorProfileRepository: Creating profile for user: ${request.userId}")

            // Check if profile already exists
            val existingResult = getProfileByUserId(request.userId)
            // The nested lookup clears isLoading when it finishes, so it is set again for the insert.
            _isLoading.value = true
            // A failed lookup stops creation, since it is unknown whether a profile already exists.
            existingResult.exceptionOrNull()?.let { return Result.failure(it) }
            if (existingResult.getOrNull() != null) {
                return Result.failure(Exception("Profil pengajar sudah ada untuk user ini"))
            }

            // select() makes the insert return the stored row, so server-filled columns appear in
            // the decoded profile. If nothing comes back, first() throws, and the catch turns that
            // into a failure.
            val response = supabaseClient.from("educator_profiles")
                .insert(listOf(request)) {
                    select()
                }
                .decodeList<EducatorProfileSimple>()

            val created = response.first()
            _currentProfile.value = created

            println("✅ EducatorProfileRepository: Profile created successfully")
            Result.success(created)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error creating profile: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Deletes every row whose user_id matches, then clears the cached profile. If no row matches,
     * the call still succeeds.
     */
    override suspend fun deleteProfile(userId: String): Result<Unit> {
        _isLoading.value = true
        return try {
            println("🗑️ EducatorProfileRepository: Deleting profile for user: $userId")

            supabaseClient.from("educator_profiles")
                .delete {
                    filter {
                        eq("user_id", userId)
                    }
                }

            _currentProfile.value = null

            println("✅ EducatorProfileRepository: Profile deleted successfully")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error deleting profile: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Returns only profiles with at least 5 teaching years, longest first. At most limit rows come
     * back, so limit 3 gives the top three.
     */
    override suspend fun getFeaturedProfiles(limit: Int): Result<List<EducatorProfileSimple>> {
        _isLoading.value = true
        return try {
            println("⭐ EducatorProfileRepository: Getting featured profiles")

            val response = supabaseClient.from("educator_profiles")
                .select {
                    filter {
                        gte("teaching_duration_years", 5)
                    }
                    limit(limit.toLong())
                    order("teaching_duration_years", Order.DESCENDING)
                }
                .decodeList<EducatorProfileSimple>()

            println("✅ EducatorProfileRepository: Found ${response.size} featured profiles")
            Result.success(response)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error getting featured profiles: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Success with null means no row exists for this user, which callers can tell apart from a
     * failed query. If several rows match, only the first decoded one is returned.
     */
    override suspend fun getProfileByUserId(userId: String): Result<EducatorProfileSimple?> {
        _isLoading.value = true
        return try {
            println("🔍 EducatorProfileRepository: Getting profile for user: $userId")

            val response = supabaseClient.from("educator_profiles")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<EducatorProfileSimple>()
                .firstOrNull()

            println("✅ EducatorProfileRepository: Found profile: ${response != null}")
            Result.success(response)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error getting profile: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Passes the location as the free-text query, matched against full_name and about. The other
     * search arguments take the defaults declared by the interface.
     */
    override suspend fun getProfilesByLocation(location: String, radius: Int): Result<List<EducatorProfileSimple>> {
        return searchProfiles(query = location, location = "", specializations = emptyList())
    }

    /**
     * Same path as the location lookup: the specialization text is matched as a substring of
     * full_name or about.
     */
    override suspend fun getProfilesBySpecialization(specialization: String): Result<List<EducatorProfileSimple>> {
        return searchProfiles(query = specialization, location = "", specializations = emptyList())
    }

    /**
     * Does not raise the loading flag itself. It depends on getProfileByUserId for that.
     */
    override suspend fun loadCurrentUserProfile(userId: String): Result<Unit> {
        return try {
            val profileResult = getProfileByUserId(userId)
            if (profileResult.isSuccess) {
                // On success the cache takes the lookup value, so a missing row resets it to null.
                _currentProfile.value = profileResult.getOrNull()
            }
            // A failed Kotlin Result always holds a throwable, so exceptionOrNull() returns a
            // value on this branch.
            if (profileResult.isSuccess) Result.success(Unit) else Result.failure(profileResult.exceptionOrNull()!!)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * With no cached profile there is no user id to reload, so it returns success without a query.
     */
    override suspend fun refreshCurrentProfile(): Result<Unit> {
        return try {
            val currentProfile = _currentProfile.value
            if (currentProfile != null) {
                loadCurrentUserProfile(currentProfile.userId)
            } else {
                Result.success(Unit)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Of the parameters, only query, limit and offset shape the request.
     */
    override suspend fun searchProfiles(
        query: String,
        location: String,
        specializations: List<String>,
        minRating: Double,
        availableForOnline: Boolean?,
        availableForOffline: Boolean?,
        limit: Int,
        offset: Int
    ): Result<List<EducatorProfileSimple>> {
        _isLoading.value = true
        return try {
            println("🔍 EducatorProfileRepository: Searching profiles with query: '$query'")

            val response = supabaseClient.from("educator_profiles")
                .select {
                    // Apply search filters
                    if (query.isNotBlank()) {
                        // The query is wrapped in % wildcards and matched case-insensitively, so
                        // "ani" finds "Daniel" in either column. A blank query adds no filter and
                        // returns all rows.
                        filter {
                            or {
                                ilike("full_name", "%$query%")
                                ilike("about", "%$query%")
                            }
                        }
                    }

                    // Pagination
                    limit(limit.toLong())
                    // The range end is inclusive: offset 20 with limit 10 requests rows 20 through
                    // 29.
                    range(offset.toLong(), (offset + limit - 1).toLong())
                    // Newest rows come first, so pages stay in creation order.
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<EducatorProfileSimple>()

            println("✅ EducatorProfileRepository: Found ${response.size} profiles")
            Result.success(response)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error searching profiles: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun updateProfile(userId: String, request: UpdateEducatorProfileSimpleRequest): Result<EducatorProfileSimple> {
        _isLoading.value = true
        return try {
            println("📝 EducatorProfileRepository: Updating profile for user: $userId")

            // The update applies to every row with this user_id. select() makes the changed rows
            // come back in the response.
            val response = supabaseClient.from("educator_profiles")
                .update(request) {
                    filter {
                        eq("user_id", userId)
                    }
                    select()
                }
                .decodeList<EducatorProfileSimple>()

            // If no row matched, the list is empty and first() throws, so the call fails and the
            // cache stays unchanged. Otherwise the first row becomes the cached profile.
            val updated = response.first()
            _currentProfile.value = updated

            println("✅ EducatorProfileRepository: Profile updated successfully")
            Result.success(updated)

        } catch (e: Exception) {
            println("❌ EducatorProfileRepository: Error updating profile: ${e.message}")
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Always fails without contacting storage. Callers get a failure Result, not an exception.
     */
    override suspend fun uploadProfilePhoto(userId: String, photoData: ByteArray, fileName: String): Result<String> {
        return Result.failure(Exception("Photo upload not implemented for simple profile"))
    }

    /**
     * Computes and returns a percentage only; nothing is written back to the table.
     */
    override suspend fun updateProfileCompletion(userId: String): Result<Int> {
        return try {
            // Simple completion calculation based on filled fields
            val profile = getProfileByUserId(userId).getOrNull()
            if (profile == null) {
                return Result.failure(Exception("Profile not found"))
            }

            var completion = 0
            if (profile.fullName.isNotBlank()) completion += 1
            // about is nullable, and the == true check counts it only when it is present and not
            // blank.
            if (profile.about?.isNotBlank() == true) completion += 1

            if (profile.education.isNotEmpty()) completion += 1
            if (profile.teachingDurationYears > 0) completion += 1
            if (profile.teachingExperience.isNotEmpty()) completion += 1
            if (profile.achievements.isNotEmpty()) completion += 1

            // Integer division truncates: 4 of 6 fields gives 400 / 6 = 66, and all 6 give 100.
            val percentage = (completion * 100) / 6 // 6 main fields
            println("📊 Profile completion: $percentage% ($completion/6 fields)")

            Result.success(percentage)
        } catch (e: Exception) {
            println("❌ Error calculating profile completion: ${e.message}")
            Result.failure(e)
        }
    }
}
