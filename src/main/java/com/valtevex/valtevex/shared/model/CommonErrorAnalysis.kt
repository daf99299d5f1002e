/*
 * Holds one serializable per-category error summary, adding an average score and a list of common
 * issues, keyed by snake_case JSON names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommonErrorAnalysis(
    @SerialName("aspect_category")
    val aspectCategory: AspectCategory,
    @SerialName("error_count")
    val errorCount: Int,
    @SerialName("affected_students")
    val affectedStudents: Int,
    @SerialName("average_score")
    val averageScore: Float,
    @SerialName("common_issues")
    val commonIssues: List<String>
)
