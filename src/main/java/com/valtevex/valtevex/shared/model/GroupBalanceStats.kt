/*
 * Holds student balance counts, an average ratio and nullable best-balanced names, mapped to
 * snake_case JSON keys for kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so each key must appear when decoding.
 */
@Serializable
data class GroupBalanceStats(
    @SerialName("balanced_students") val balancedStudents: Int,
    @SerialName("needs_balance") val needsBalance: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("average_ratio") val averageRatio: Float,
    @SerialName("best_balanced_student") val bestBalancedStudent: String?,
    @SerialName("best_balanced_classroom") val bestBalancedClassroom: String?,
)
