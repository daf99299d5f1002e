/*
 * Records one error seen in one reading session, serialized to JSON with snake_case keys through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, input must contain the session, error and creation-time keys; omitted keys
 * default to one occurrence, uncorrected, with no notes.
 */
@Serializable
data class ReadingSessionError(
    @SerialName("session_id") val sessionId: String,
    @SerialName("error_id") val errorId: String,
    @SerialName("occurrence_count") val occurrenceCount: Int = 1,
    @SerialName("is_corrected") val isCorrected: Boolean = false,
    @SerialName("correction_notes") val correctionNotes: String? = null,
    @SerialName("created_at") val createdAt: String,
)
