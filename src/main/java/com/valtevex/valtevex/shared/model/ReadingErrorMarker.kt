package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Marker for a reading error at a position in an ayat
 */
@Serializable
data class ReadingErrorMarker(
    @SerialName("marker_id")
    val markerId: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("surah_number")
    val surahNumber: Int,
    @SerialName("ayat_number")
    val ayatNumber: Int,
    @SerialName("word_position")
    val wordPosition: Int? = null,
    @SerialName("character_position")
    val characterPosition: Int? = null,
    @SerialName("error_type")
    val errorType: AspectCategory,
    @SerialName("error_subtype")
    val errorSubtype: String? = null,
    @SerialName("marker_text")
    val markerText: String? = null,
    @SerialName("correction_hint")
    val correctionHint: String? = null,
    @SerialName("created_at")
    val createdAt: String,
)
