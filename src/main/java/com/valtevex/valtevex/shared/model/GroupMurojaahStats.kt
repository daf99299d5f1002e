/*
 * Carries group murojaah totals, read from JSON whose snake_case keys map to properties through
 * @SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the six keys is absent.
 */
@Serializable
data class GroupMurojaahStats(
    @SerialName("total_pages") val totalPages: Int,
    @SerialName("total_juz") val totalJuz: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float,
    @SerialName("consistent_students") val consistentStudents: Int,
    @SerialName("total_students") val totalStudents: Int
)
