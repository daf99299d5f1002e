/*
 * Holds a serializable student activity record, plus a display label per activity type and
 * deadline checks on active assignments.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires only type and createdAt; any other missing key becomes null.
 */
@Serializable
data class StudentActivity(
    val type: String,
    val id: String? = null,
    val category: String? = null,
    @SerialName("submission_entry") val submissionEntry: String? = null,
    val field: String? = null,
    val value: String? = null,
    @SerialName("reciting_score") val recitingScore: String? = null,
    @SerialName("memorizing_score") val memorizingScore: String? = null,
    val information: String? = null,
    @SerialName("created_at") val createdAt: String
)

fun ActivityType.getDisplayName(): String = when(this) {
    ActivityType.MEMORIZATION -> "Hafalan"
    ActivityType.ATTENDANCE -> "Kehadiran"
    ActivityType.READING -> "Sesi Bacaan"
    ActivityType.ASSIGNMENT -> "Tugas"
}

fun StudentActiveAssignment.isOverdue(): Boolean {
    // Either status "overdue" or a negative count such as -1 marks it overdue.
    return status == "overdue" || (daysRemaining != null && daysRemaining < 0)
}

fun StudentActiveAssignment.isUrgent(): Boolean {
    // Negative counts also pass, so daysRemaining -2 is both overdue and urgent; null is never
    // urgent.
    return daysRemaining != null && daysRemaining <= 3
}
