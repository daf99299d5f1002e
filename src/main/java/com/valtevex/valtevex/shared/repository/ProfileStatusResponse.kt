/*
 * Carries a user id and one Boolean per profile kind: educator, learner, parent and supervisor.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized class name, so renaming or moving this class leaves it
 * unchanged.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.ProfileRepositoryImpl.getUserProfileStatus.ProfileStatusResponse")
internal data class ProfileStatusResponse(
    val userId: String,
    val hasEducatorProfile: Boolean,
    val hasLearnerProfile: Boolean,
    val hasParentProfile: Boolean,
    val hasSupervisorProfile: Boolean
)
