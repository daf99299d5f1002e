/*
 * Holds a classroom's trend report for one period type and year, decoded from or encoded to JSON
 * whose snake_case keys map to camelCase properties through SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Periods, alerts, recommendations and semester have defaults, so their keys may be absent when
 * decoding; all other fields are required.
 */
@Serializable
data class ClassroomTrendAnalysis(
    @SerialName("period_type") val periodType: String,
    val year: Int,
    @SerialName("target_points") val targetPoints: Int,
    @SerialName("total_students") val totalStudents: Int,
    val periods: List<PeriodData> = emptyList(),
    @SerialName("trend_analysis") val trendAnalysis: TrendAnalysisData,
    @SerialName("balance_analysis") val balanceAnalysis: BalanceAnalysisData,
    val alerts: List<AlertData> = emptyList(),
    val recommendations: List<String> = emptyList(),
    val semester: Int? = null
)
