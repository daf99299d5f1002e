/*
 * Holds one serializable count of errors for an aspect category, with snake_case JSON keys mapped
 * onto camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommonError(
    @SerialName("aspect_category")
    val aspectCategory: String,
    @SerialName("error_count")
    val errorCount: Int,
    @SerialName("affected_students")
    val affectedStudents: Int,
    @SerialName("percentage")
    val percentage: Double
)
