package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reading analytics for a single classroom
 */
@Serializable
data class ClassroomReadingAnalytics(
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("students_evaluated") val studentsEvaluated: Int,

    // Error-based fields
    @SerialName("total_errors") val totalErrors: Int = 0,
    @SerialName("average_errors_per_student") val averageErrorsPerStudent: Float = 0f,
    @SerialName("aspect_breakdown") val aspectBreakdown: Map<String, AspectBreakdownData> = emptyMap(),
    @SerialName("data_sources") val dataSources: ReadingDataSources? = null,

    // Score and grade fields
    @SerialName("average_score") val averageScore: Float = 0f,
    @SerialName("average_grade") val averageGrade: String = "N/A",
    @SerialName("grade_a_count") val gradeACount: Int = 0,
    @SerialName("grade_b_count") val gradeBCount: Int = 0,
    @SerialName("grade_c_count") val gradeCCount: Int = 0,
    @SerialName("grade_d_count") val gradeDCount: Int = 0,
    @SerialName("grade_e_count") val gradeECount: Int = 0,

    // Aspect averages
    @SerialName("aspect_averages") val aspectAverages: Map<String, Float> = emptyMap(),

    // Performance range
    @SerialName("highest_score") val highestScore: Float? = null,
    @SerialName("lowest_score") val lowestScore: Float? = null,

    // Students needing attention
    @SerialName("students_needing_attention") val studentsNeedingAttention: List<com.valtevex.valtevex.shared.model.UnifiedReadingStudentNeedingAttention> = emptyList()
)
