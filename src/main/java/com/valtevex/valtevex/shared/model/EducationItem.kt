/*
 * Holds one education entry whose field-of-study and year keys are serialized in snake_case,
 * builds a one-line summary from the filled fields, and keeps two deprecated aliases.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Education details
 */
@Serializable
data class EducationItem(
    val institution: String = "",
    val degree: String? = null,
    @SerialName("field_of_study")
    val fieldOfStudy: String? = null,
    @SerialName("start_year")
    val startYear: Int? = null,
    @SerialName("end_year")
    val endYear: Int? = null,
    /** Grade point average or final mark, as typed. */
    val gpa: String? = null
) {
    /**
     * Get display text for this education
     * Format: "Institution - Degree (Field) • StartYear-EndYear"
     */
    val displayText: String
        get() {
            // Pieces are joined with no separator, so each optional piece brings its own leading
            // punctuation.
            val parts = mutableListOf<String>()
            parts.add(institution)
            
            if (degree != null && degree.isNotBlank()) {
                parts.add(" - $degree")
            }
            if (fieldOfStudy != null && fieldOfStudy.isNotBlank()) {
                parts.add(" ($fieldOfStudy)")
            }
            // A start year without an end year is dropped: 2015 and 2019 give " • 2015-2019",
            // while 2019 alone gives " • 2019".
            if (startYear != null && endYear != null) {
                parts.add(" • $startYear-$endYear")
            } else if (endYear != null) {
                parts.add(" • $endYear")
            }
            
            return parts.joinToString("")
        }
    
    // Backward compatibility properties
    @Deprecated("Use endYear instead", ReplaceWith("endYear"))
    val graduationYear: Int?
        get() = endYear
    
    /**
     * Reads institution directly, so both names always return the same value.
     */
    @Deprecated("Use institution instead", ReplaceWith("institution"))
    val institutionName: String
        get() = institution
}
