package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.CreateLearnerProfileRequest
import com.valtevex.valtevex.shared.model.CreateParentProfileRequest
import com.valtevex.valtevex.shared.model.CreateSupervisorProfileRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.LearnerProfile
import com.valtevex.valtevex.shared.model.ParentProfile
import com.valtevex.valtevex.shared.model.SupervisorProfile
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.model.UserProfileStatus

/**
 * Repository interface for profile and user mode operations
 */
interface ProfileRepository {

    // ═══════════════════════════════════════════════════════════════════════
    // USER MODE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    /** Get user profile status */
    suspend fun getUserProfileStatus(userId: String): Result<UserProfileStatus>

    /** Check if user has a specific mode profile */
    suspend fun hasProfileForMode(userId: String, mode: UserMode): Result<Boolean>

    // ═══════════════════════════════════════════════════════════════════════
    // LEARNER PROFILE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    /** Get learner profile */
    suspend fun getLearnerProfile(userId: String): Result<LearnerProfile?>

    /** Create learner profile */
    suspend fun createLearnerProfile(request: CreateLearnerProfileRequest): Result<LearnerProfile>

    // ═══════════════════════════════════════════════════════════════════════
    // PARENT PROFILE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    /** Get parent profile */
    suspend fun getParentProfile(userId: String): Result<ParentProfile?>

    /** Create parent profile */
    suspend fun createParentProfile(request: CreateParentProfileRequest): Result<ParentProfile>

    // ═══════════════════════════════════════════════════════════════════════
    // EDUCATOR PROFILE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    /** Get educator profile */
    suspend fun getEducatorProfile(userId: String): Result<EducatorProfileSimple?>

    /** Create educator profile (simple) */
    suspend fun createEducatorProfile(request: CreateEducatorProfileSimpleRequest): Result<EducatorProfileSimple>

    // ═══════════════════════════════════════════════════════════════════════
    // SUPERVISOR PROFILE OPERATIONS
    // ═══════════════════════════════════════════════════════════════════════

    /** Get supervisor profile */
    suspend fun getSupervisorProfile(userId: String): Result<SupervisorProfile?>

    /** Create supervisor profile */
    suspend fun createSupervisorProfile(request: CreateSupervisorProfileRequest): Result<SupervisorProfile>
}
