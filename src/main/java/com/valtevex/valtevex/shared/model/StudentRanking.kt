/*
 * Holds a student's rank, class size, percentile and point figures as one immutable serializable
 * value.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three fields are read and written under snake_case keys; the rest use their property names as
 * keys.
 */
@Serializable
data class StudentRanking(
    val rank: Int,
    @SerialName("total_students") val totalStudents: Int,
    val percentile: Int,
    val points: Float,
    @SerialName("top_scorer_points") val topScorerPoints: Float,
    @SerialName("gap_to_next") val gapToNext: Float,
)
