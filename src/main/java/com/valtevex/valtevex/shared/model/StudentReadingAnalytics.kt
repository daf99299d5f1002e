/*
 * Holds one student's reading summary for kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only studentId and studentName are required when decoding; other missing keys fall back to zero,
 * an empty map or null.
 */
@Serializable
data class StudentReadingAnalytics(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_errors") val totalErrors: Int = 0,
    @SerialName("aspect_breakdown") val aspectBreakdown: Map<String, AspectBreakdownData> = emptyMap(),
    @SerialName("data_sources") val dataSources: StudentReadingDataSources? = null,
    val year: Int? = null,
    val month: Int? = null
)
