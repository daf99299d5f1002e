/*
 * Holds a per-student reading-progress record for one year and month, with session totals, score
 * averages, grade and top errors, and kotlinx.serialization encodes and decodes it as JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property uses its SerialName key, while year and month keep their own names; summaryId,
 * studentId, year, month and updatedAt have no default, so decoding fails when their keys are
 * absent, whereas the two counts fall back to 0 and every other field to null.
 */
@Serializable
data class ReadingProgressSummary(
    @SerialName("summary_id") val summaryId: String,
    @SerialName("student_id") val studentId: String,
    val year: Int,
    val month: Int,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("total_duration_minutes") val totalDurationMinutes: Int = 0,
    @SerialName("avg_makhorijul_huruf") val avgMakhorijulHuruf: Float? = null,
    @SerialName("avg_sifatul_huruf") val avgSifatulHuruf: Float? = null,
    @SerialName("avg_ahkamul_huruf") val avgAhkamulHuruf: Float? = null,
    @SerialName("avg_ahkamul_mad") val avgAhkamulMad: Float? = null,
    @SerialName("avg_ahkamul_waqaf") val avgAhkamulWaqaf: Float? = null,
    @SerialName("avg_tamamul_harokat") val avgTamamulHarokat: Float? = null,
    @SerialName("avg_fashohah") val avgFashohah: Float? = null,
    @SerialName("avg_overall_score") val avgOverallScore: Float? = null,
    @SerialName("overall_grade") val overallGrade: String? = null,
    @SerialName("improvement_percentage") val improvementPercentage: Float? = null,
    @SerialName("top_errors") val topErrors: List<TopErrorItem>? = null,
    @SerialName("last_session_date") val lastSessionDate: String? = null,
    @SerialName("updated_at") val updatedAt: String
)
