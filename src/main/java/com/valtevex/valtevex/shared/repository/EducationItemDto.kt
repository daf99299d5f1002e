/*
 * Holds one education entry for kotlinx.serialization, with every field nullable.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three properties read and write snake_case JSON keys through SerialName, while the others keep
 * their Kotlin names.
 */
@Serializable
data class EducationItemDto(
    val institution: String?,
    val degree: String?,
    @SerialName("field_of_study") val fieldOfStudy: String?,
    @SerialName("start_year") val startYear: Int?,
    @SerialName("end_year") val endYear: Int?
)
