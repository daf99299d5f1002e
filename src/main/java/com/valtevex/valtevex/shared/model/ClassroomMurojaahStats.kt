/*
 * Carries a classroom's murojaah totals and per-student figures, mapped to snake_case keys through
 * @SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Points and the per-student average are Float while the counts are Int; renaming a property
 * leaves its serialized key unchanged.
 */
@Serializable
data class ClassroomMurojaahStats(
    @SerialName("total_pages") val totalPages: Int,
    @SerialName("total_juz") val totalJuz: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float,
    @SerialName("consistent_students") val consistentStudents: Int,
    @SerialName("total_students") val totalStudents: Int
)
