/*
 * Holds an immutable summary of one student's reading progress, serialized by
 * kotlinx.serialization with the snake_case JSON keys given in each SerialName instead of the
 * property names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every field, nullable ones included, must be passed when
 * constructing and, under default Json settings, present when decoding.
 */
@Serializable
data class StudentReadingProgress(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("average_score") val averageScore: Float,
    @SerialName("current_grade") val currentGrade: String,
    @SerialName("improvement_rate") val improvementRate: Float,
    @SerialName("sessions_this_month") val sessionsThisMonth: Int,
    @SerialName("last_session_date") val lastSessionDate: String?,
    @SerialName("aspect_averages") val aspectAverages: Map<String, Float>,
    @SerialName("weakest_aspect") val weakestAspect: AspectCategory?,
    @SerialName("strongest_aspect") val strongestAspect: AspectCategory?,
    @SerialName("score_trend") val scoreTrend: List<TrendPoint>,
)
