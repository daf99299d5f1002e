/*
 * Stores and reads each user's role profiles (educator, learner, parent, supervisor) in Supabase
 * tables, and asks two database functions which profiles a user has. Each create method inserts a
 * one-row list and asks for the stored row back. Each get method filters by user_id and keeps at
 * most one row. The two status methods call Postgres functions through RPC. Every method catches
 * any Exception, prints its message and returns Result.failure, so callers must check the Result
 * instead of catching; the injected client is the only shared state.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.CreateLearnerProfileRequest
import com.valtevex.valtevex.shared.model.CreateParentProfileRequest
import com.valtevex.valtevex.shared.model.CreateSupervisorProfileRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.LearnerProfile
import com.valtevex.valtevex.shared.model.LearnerProfileDto
import com.valtevex.valtevex.shared.model.ParentProfile
import com.valtevex.valtevex.shared.model.SupervisorProfile
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.model.UserProfileStatus

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Implementation of ProfileRepository using Supabase
 */
class ProfileRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ProfileRepository {
    
    // ============ EDUCATOR PROFILE ============
    
    override suspend fun createEducatorProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple> {
        return try {
            // Insert takes a list, so the single request is wrapped; select() inside the block
            // makes PostgREST return the row as the database stored it. If the response is empty,
            // first() throws NoSuchElementException, which the catch below turns into a failure.
            val profile = supabaseClient.from("educator_profiles")
                .insert(listOf(request)) {
                    select()
                }
                .decodeList<EducatorProfileSimple>()
                .first()
            
            Result.success(profile)
        } catch (e: Exception) {
            // Only the message is printed, to standard output; the stack trace is not kept, but
            // the exception itself travels on in the failure.
            println("❌ ProfileRepository: Error creating educator profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getEducatorProfile(userId: String): Result<EducatorProfileSimple?> {
        return try {
            // limit(1) with firstOrNull() separates "no profile", which is success(null), from a
            // query error, which is failure. If two rows share a user_id, only one comes back, and
            // with no order given it is not fixed which.
            val profile = supabaseClient.from("educator_profiles")
                .select() {
                    filter { eq("user_id", userId) }
                    limit(1)
                }
                .decodeList<EducatorProfileSimple>()
                .firstOrNull()
            
            Result.success(profile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error getting educator profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    // ============ LEARNER PROFILE ============
    
    override suspend fun createLearnerProfile(request: CreateLearnerProfileRequest): Result<LearnerProfile> {
        return try {
            val dto = supabaseClient.from("learner_profiles")
                .insert(listOf(request)) {
                    select()
                }
                .decodeList<LearnerProfileDto>()
                .first()
            
            Result.success(dto.toDomain())
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error creating learner profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getLearnerProfile(userId: String): Result<LearnerProfile?> {
        return try {
            val dto = supabaseClient.from("learner_profiles")
                .select() {
                    filter { eq("user_id", userId) }
                    limit(1)
                }
                .decodeList<LearnerProfileDto>()
                .firstOrNull()
            
            // The safe call keeps a missing row as success(null) instead of converting it.
            Result.success(dto?.toDomain())
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error getting learner profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    // ============ PARENT PROFILE ============
    
    override suspend fun createParentProfile(request: CreateParentProfileRequest): Result<ParentProfile> {
        return try {
            // Same insert-and-return pattern as the educator profile, but the row decodes straight
            // into ParentProfile with no DTO step.
            val profile = supabaseClient.from("parent_profiles")
                .insert(listOf(request)) {
                    select()
                }
                .decodeList<ParentProfile>()
                .first()
            
            Result.success(profile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error creating parent profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getParentProfile(userId: String): Result<ParentProfile?> {
        return try {
            // A missing parent row yields success(null); only a thrown exception gives a failure.
            val profile = supabaseClient.from("parent_profiles")
                .select() {
                    filter { eq("user_id", userId) }
                    limit(1)
                }
                .decodeList<ParentProfile>()
                .firstOrNull()
            
            Result.success(profile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error getting parent profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    // ============ SUPERVISOR PROFILE ============
    
    override suspend fun createSupervisorProfile(request: CreateSupervisorProfileRequest): Result<SupervisorProfile> {
        return try {
            // Supervisor creation follows the same one-row insert and throws into the catch if no
            // row comes back.
            val profile = supabaseClient.from("supervisor_profiles")
                .insert(listOf(request)) {
                    select()
                }
                .decodeList<SupervisorProfile>()
                .first()
            
            Result.success(profile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error creating supervisor profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getSupervisorProfile(userId: String): Result<SupervisorProfile?> {
        return try {
            // Same lookup as the other roles: at most one row, with null meaning the user has no
            // supervisor profile.
            val profile = supabaseClient.from("supervisor_profiles")
                .select() {
                    filter { eq("user_id", userId) }
                    limit(1)
                }
                .decodeList<SupervisorProfile>()
                .firstOrNull()
            
            Result.success(profile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error getting supervisor profile: ${e.message}")
            Result.failure(e)
        }
    }
    
    // ============ PROFILE STATUS ============
    
    @Serializable
    private data class ProfileStatusResponse(
        @SerialName("user_id") val userId: String,
        @SerialName("has_educator_profile") val hasEducatorProfile: Boolean,
        @SerialName("has_learner_profile") val hasLearnerProfile: Boolean,
        @SerialName("has_parent_profile") val hasParentProfile: Boolean,
        @SerialName("has_supervisor_profile") val hasSupervisorProfile: Boolean
    )
    
    override suspend fun getUserProfileStatus(userId: String): Result<UserProfileStatus> {
        return try {
            // The parameter key p_user_id must match the argument name of the database function.
            // The empty trailing lambda adds no request options.
            val result = supabaseClient.postgrest.rpc(
                function = "get_user_profile_status",
                parameters = buildJsonObject {
                    put("p_user_id", JsonPrimitive(userId))
                }
            ) {}
            
            // The function must return one JSON object with all five fields. A missing field makes
            // decoding throw, which ends in a failure rather than default values.
            val response = result.decodeAs<ProfileStatusResponse>()
            
            // UserProfileStatus is built from the user id and the educator and parent flags only.
            // The learner and supervisor flags are decoded above but not passed on.
            Result.success(UserProfileStatus(
                userId = response.userId,
                hasEducatorProfile = response.hasEducatorProfile,
                hasParentProfile = response.hasParentProfile
            ))
        } catch (e: Exception) {
            // Network, RPC and decoding errors all share this one message.
            println("❌ ProfileRepository: Error getting profile status: ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun hasProfileForMode(userId: String, mode: UserMode): Result<Boolean> {
        return try {
            val result = supabaseClient.postgrest.rpc(
                function = "has_profile_for_mode",
                parameters = buildJsonObject {
                    put("p_user_id", JsonPrimitive(userId))
                    // mode.name sends the enum constant's declared name as written. The database
                    // function has to accept exactly those spellings.
                    put("p_mode", JsonPrimitive(mode.name))
                }
            ) {}
            
            // The function's result must be a bare JSON boolean. Anything else fails to decode and
            // is returned as a failure.
            val hasProfile = result.decodeAs<Boolean>()
            Result.success(hasProfile)
        } catch (e: Exception) {
            println("❌ ProfileRepository: Error checking profile for mode: ${e.message}")
            Result.failure(e)
        }
    }
}
