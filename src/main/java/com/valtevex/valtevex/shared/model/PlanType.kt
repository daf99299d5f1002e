/*
 * Serializable enum of study plan kinds, giving each constant fixed English display and
 * description text.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlanType {
    /**
     * Explicit serial names keep the encoded value stable even if a constant is renamed.
     */
    @SerialName("MEMORIZATION")
    MEMORIZATION,
    @SerialName("REVIEW_ONLY")
    REVIEW_ONLY,
    @SerialName("MAINTENANCE")
    MAINTENANCE;

    /**
     * The when is exhaustive, so a new constant needs a branch here and in description.
     */
    val displayName: String
        get() = when (this) {
            MEMORIZATION -> "Memorization Plan"
            REVIEW_ONLY -> "Review Only Plan"
            MAINTENANCE -> "Maintenance Plan"
        }

    val description: String
        get() = when (this) {
            MEMORIZATION -> "Adding new memorization + reviewing"
            REVIEW_ONLY -> "Focusing on strengthening existing memorization"
            MAINTENANCE -> "Maintaining complete Qur'an memorization"
        }
}
