/*
 * Reads and writes rows of the Supabase table educator_profiles through the Postgrest client:
 * insert, lookup by user, update, search, delete, and an onboarding-preferences update. Each
 * method builds a payload in a local @Serializable class, sends one request through the injected
 * client, decodes any returned rows as EducatorProfileSimple, and wraps the outcome in a Result.
 * Coroutine cancellation is rethrown, and every other exception is logged and returned as a
 * failure. Rows are found by user_id for lookup and onboarding, and by educator_id for update and
 * delete. updateOnboardingPreferences reads the row back through getProfileByUserId after writing
 * it.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order

import java.util.concurrent.CancellationException

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implementation of EducatorProfileSimpleRepository using Supabase
 * Handles educator profiles with achievements array, teaching experience, and education history
 */
class EducatorProfileSimpleRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : EducatorProfileSimpleRepository {

    /**
     * Returns the row as stored by the database, so columns filled in on the server come back in
     * the result.
     */
    override suspend fun createProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple> {
        // Row payload sent on insert
        @Serializable
        data class CreateRequest(
            @SerialName("user_id") val userId: String?,
            @SerialName("full_name") val fullName: String?,
            @SerialName("about") val about: String?,
            @SerialName("teaching_duration_years") val teachingDurationYears: Int?,
            @SerialName("teaching_experience") val teachingExperience: List<String>?,
            @SerialName("achievements") val achievements: List<String>?,
            @SerialName("phone_number") val phoneNumber: String?
        )

        return try {
            println("🌐 EducatorProfileSimpleRepository: Creating profile for user: ${request.userId}")

            // Drop blank or too short "about" text
            val about = request.about?.takeIf { it.isNotBlank() && it.length >= 10 }

            // Create a clean disposable request with null-safe fields
            val createData = CreateRequest(
                userId = request.userId,
                fullName = request.fullName,
                about = about,
                teachingDurationYears = request.teachingDurationYears,
                teachingExperience = request.teachingExperience,
                achievements = request.achievements,
                phoneNumber = request.phoneNumber
            )

            // Call Supabase insert returning the created row
            val response = supabaseClient
                .from("educator_profiles")
                .insert(listOf(createData)) {
                    // select() asks the server to return the inserted row; first() then throws on
                    // an empty list, and the generic catch turns that into a failure.
                    select()
                }
                .decodeList<EducatorProfileSimple>()
                .first()

            println("✅ EducatorProfileSimpleRepository: Profile created successfully")
            Result.success(response)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating instead of becoming a failed
            // Result; on the JVM the coroutines CancellationException is this same class.
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to create profile - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * A missing row is a success holding null, not a failure. If several rows share the user_id,
     * only the first returned is used.
     */
    override suspend fun getProfileByUserId(userId: String): Result<EducatorProfileSimple?> {
        return try {
            println("🌐 EducatorProfileSimpleRepository: Fetching profile for user: $userId")

            val profile = supabaseClient
                .from("educator_profiles")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<EducatorProfileSimple>()
                .firstOrNull()

            println("✅ EducatorProfileSimpleRepository: Profile fetched successfully")
            Result.success(profile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to fetch profile - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Matches on educator_id, not user_id. If no row matches, first() throws and the method
     * returns a failure.
     */
    override suspend fun updateProfile(
        educatorId: String,
        request: UpdateEducatorProfileSimpleRequest
    ): Result<EducatorProfileSimple> {
        // Education entry payload
        @Serializable
        data class EducationItemDto(
            @SerialName("institution") val institution: String?,
            @SerialName("degree") val degree: String?,
            @SerialName("field_of_study") val fieldOfStudy: String?,
            @SerialName("start_year") val startYear: Int?,
            @SerialName("end_year") val endYear: Int?
        )

        // Row payload sent on update
        @Serializable
        data class UpdateRequest(
            @SerialName("full_name") val fullName: String?,
            @SerialName("about") val about: String?,
            @SerialName("teaching_duration_years") val teachingDurationYears: Int?,
            @SerialName("teaching_experience") val teachingExperience: List<String>?,
            @SerialName("achievements") val achievements: List<String>?,
            @SerialName("phone_number") val phoneNumber: String?,
            @SerialName("education") val education: List<EducationItemDto>?
        )

        // UpdateRequest properties have no default values, so with the serializer's default
        // settings a null field is sent as null rather than left out. An about under 10 characters
        // therefore clears the column here instead of keeping the old text.
        return try {
            println("🌐 EducatorProfileSimpleRepository: Updating profile: $educatorId")

            // Map to disposable DTOs for PATCH
            val updateData = UpdateRequest(
                fullName = request.fullName,
                about = request.about?.takeIf { it.isNotBlank() && it.length >= 10 },
                teachingDurationYears = request.teachingDurationYears,
                teachingExperience = request.teachingExperience,
                achievements = request.achievements,
                phoneNumber = request.phoneNumber,
                education = request.education?.map { item ->
                    EducationItemDto(
                        institution = item.institution,
                        degree = item.degree,
                        fieldOfStudy = item.fieldOfStudy,
                        startYear = item.startYear,
                        endYear = item.endYear
                    )
                }
            )

            val updatedProfile = supabaseClient
                .from("educator_profiles")
                .update(updateData) {
                    // Makes the PATCH return the changed rows so the updated profile can be
                    // decoded without a second query.
                    select()
                    filter {
                        eq("educator_id", educatorId)
                    }
                }
                .decodeList<EducatorProfileSimple>()
                .first()

            println("✅ EducatorProfileSimpleRepository: Profile updated successfully")
            Result.success(updatedProfile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to update profile - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun searchProfiles(
        searchQuery: String?,
        minExperienceYears: Int,
        limit: Int,
        offset: Int
    ): Result<List<EducatorProfileSimple>> {
        return try {
            println("🌐 EducatorProfileSimpleRepository: Searching profiles - query: $searchQuery, minExp: $minExperienceYears")

            val profiles = supabaseClient
                .from("educator_profiles")
                .select {
                    filter {
                        // Filter by search query if provided
                        if (searchQuery != null) {
                            // Either column may contain the query, compared without regard to
                            // case; this group is ANDed with the experience filter below.
                            or {
                                // containsPattern quotes the value, so commas or parentheses typed
                                // by the user stay part of the text instead of breaking the or
                                // list.
                                ilike("full_name", containsPattern(searchQuery))
                                ilike("about", containsPattern(searchQuery))
                            }
                        }
                        // Filter by minimum experience
                        gte("teaching_duration_years", minExperienceYears)
                    }
                    // Most experienced educators come first; paging depends on this order to be
                    // stable across pages.
                    order(
                        column = "teaching_duration_years",
                        order = Order.DESCENDING
                    )
                    limit(limit.toLong())
                    // range is inclusive at both ends: offset 20 with limit 10 asks for rows 20
                    // through 29. Rows whose teaching_duration_years is null never pass the gte
                    // filter, so they never appear.
                    range(offset.toLong(), (offset + limit - 1).toLong())
                }
                .decodeList<EducatorProfileSimple>()

            println("✅ EducatorProfileSimpleRepository: Found ${profiles.size} profiles")
            Result.success(profiles)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to search profiles - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * The number of deleted rows is not checked, so an educatorId that matches nothing still
     * returns success.
     */
    override suspend fun deleteProfile(educatorId: String): Result<Unit> {
        return try {
            println("🌐 EducatorProfileSimpleRepository: Deleting profile: $educatorId")

            supabaseClient
                .from("educator_profiles")
                .delete {
                    filter {
                        eq("educator_id", educatorId)
                    }
                }

            println("✅ EducatorProfileSimpleRepository: Profile deleted successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to delete profile - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Update onboarding preferences (completion status, target, reminders)
     */
    override suspend fun updateOnboardingPreferences(
        userId: String,
        hasCompletedOnboarding: Boolean,
        monthlyTargetPoints: Int?,
        reminderEnabled: Boolean?,
        reminderTime: String?
    ): Result<Unit> {
        // Row payload for the onboarding update
        @Serializable
        data class OnboardingUpdate(
            @SerialName("has_completed_onboarding") val hasCompletedOnboarding: Boolean,
            @OptIn(ExperimentalSerializationApi::class)
            @EncodeDefault(EncodeDefault.Mode.NEVER)
            @SerialName("monthly_target_points") val monthlyTargetPoints: Int? = null,
            @OptIn(ExperimentalSerializationApi::class)
            @EncodeDefault(EncodeDefault.Mode.NEVER)
            @SerialName("reminder_enabled") val reminderEnabled: Boolean? = null,
            @OptIn(ExperimentalSerializationApi::class)
            @EncodeDefault(EncodeDefault.Mode.NEVER)
            @SerialName("reminder_time") val reminderTime: String? = null
        )

        // OnboardingUpdate leaves out any optional field equal to its null default, so those
        // columns keep their stored values; has_completed_onboarding is always sent. For example,
        // monthlyTargetPoints = null with reminderEnabled = true sends only
        // has_completed_onboarding and reminder_enabled.
        return try {
            println("🌐 EducatorProfileSimpleRepository: Updating onboarding preferences for user: $userId")
            println("📋 EducatorProfileSimpleRepository: Setting has_completed_onboarding = $hasCompletedOnboarding")

            // Create a @Serializable data class for the update
            val updateData = OnboardingUpdate(
                hasCompletedOnboarding = hasCompletedOnboarding,
                monthlyTargetPoints = monthlyTargetPoints,
                reminderEnabled = reminderEnabled,
                reminderTime = reminderTime
            )

            println("📋 EducatorProfileSimpleRepository: Updating with serializable data class")

            /**
             * No select() is requested here, so nothing comes back to confirm the write; the
             * read-back below checks it instead.
             */
            supabaseClient
                .from("educator_profiles")
                .update(updateData) {
                    filter {
                        eq("user_id", userId)
                    }
                }

            println("✅ EducatorProfileSimpleRepository: Database update completed")

            // Verify the update was successful by fetching the record
            val verificationResult = getProfileByUserId(userId)
            /**
             * If the read-back itself fails, no check is made and the method still returns
             * success.
             */
            if (verificationResult.isSuccess) {
                val profile = verificationResult.getOrNull()
                println("🔍 EducatorProfileSimpleRepository: Verification - has_completed_onboarding = ${profile?.hasCompletedOnboarding}")

                // A missing row gives a null profile, and null never equals the Boolean argument,
                // so an unknown userId ends in a verification failure.
                if (profile?.hasCompletedOnboarding != hasCompletedOnboarding) {
                    println("⚠️ EducatorProfileSimpleRepository: Update verification failed - value not updated")
                    return Result.failure(Exception("Update verification failed"))
                } else {
                    println("✅ EducatorProfileSimpleRepository: Update verified successfully")
                }
            }

            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ EducatorProfileSimpleRepository: Failed to update onboarding preferences - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // Builds a quoted "contains" pattern for an or filter, matching the text literally
    private fun containsPattern(text: String): String {
        // Escapes the LIKE wildcards so the text matches literally. Backslashes are escaped first
        // so the ones added for % and _ are not doubled again: 50%_off becomes 50\%\_off.
        val like = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        // After wrapping in % for a contains match, backslashes and double quotes are escaped for
        // a double-quoted filter value. Input 50% becomes 50\% on the line above, then %50\%%,
        // then %50\\%%.
        val quoted = "%$like%".replace("\\", "\\\\").replace("\"", "\\\"")
        // The surrounding double quotes make the value a single quoted item inside the or filter.
        return "\"$quoted\""
    }
}
