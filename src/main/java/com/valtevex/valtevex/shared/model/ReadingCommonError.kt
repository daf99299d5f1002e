/*
 * Describes one reading error record that is read from or written to JSON, with each property
 * bound to a snake_case key and the aspect category held as an AspectCategory value.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only errorId, aspectCategory, errorCode and errorNameId must be present; any
 * other missing key takes its default, which is null, or true for isActive.
 */
@Serializable
data class ReadingCommonError(
    @SerialName("error_id") val errorId: String,
    @SerialName("aspect_category") val aspectCategory: AspectCategory,
    @SerialName("error_code") val errorCode: String,
    @SerialName("error_name_id") val errorNameId: String,
    @SerialName("error_name_ar") val errorNameAr: String? = null,
    @SerialName("error_description") val errorDescription: String? = null,
    @SerialName("correction_tip") val correctionTip: String? = null,
    @SerialName("example_surah") val exampleSurah: String? = null,
    @SerialName("example_ayat") val exampleAyat: Int? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)
