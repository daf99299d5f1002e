/*
 * Serializable input locating one marked error by surah and ayat under snake_case serial names;
 * word position, subtype and marker text are optional, defaulting to null.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorMarkerInput(
    @SerialName("surah_number")  val surahNumber: Int,
    @SerialName("ayat_number")   val ayatNumber: Int,
    @SerialName("word_position") val wordPosition: Int? = null,
    @SerialName("error_type")    val errorType: AspectCategory,
    @SerialName("error_subtype") val errorSubtype: String? = null,
    @SerialName("marker_text")   val markerText: String? = null,
)
