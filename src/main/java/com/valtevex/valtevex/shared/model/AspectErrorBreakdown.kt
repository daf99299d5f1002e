package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error breakdown by aspect category
 */
@Serializable
data class AspectErrorBreakdown(
    @SerialName("aspect_category")
    val aspectCategory: String,
    @SerialName("error_count")
    val errorCount: Int,
    @SerialName("affected_students")
    val affectedStudents: Int,
    @SerialName("affected_students_percentage")
    val affectedStudentsPercentage: Double,
    @SerialName("error_rate")
    val errorRate: Double? = null,
    @SerialName("common_pages")
    val commonPages: List<Int> = emptyList(),
    @SerialName("rank")
    val rank: Int? = null
)
