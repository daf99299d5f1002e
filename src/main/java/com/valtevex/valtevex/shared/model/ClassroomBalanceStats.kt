/*
 * Holds one classroom's balance results, the student counts and average ratio, mapped to
 * snake_case JSON keys through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * bestBalancedStudent is the only nullable field here.
 */
@Serializable
data class ClassroomBalanceStats(
    @SerialName("balanced_students") val balancedStudents: Int,
    @SerialName("needs_balance") val needsBalance: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("average_ratio") val averageRatio: Float,
    @SerialName("best_balanced_student") val bestBalancedStudent: String?
)
