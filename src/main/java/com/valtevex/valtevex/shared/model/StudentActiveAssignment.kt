/*
 * Holds one student's active assignment as a serializable record whose properties map to
 * same-named JSON keys, with nullable or defaulted fields so payloads lacking those keys still
 * decode. Two helpers read only daysRemaining to classify the deadline.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an active assignment for a student with completion tracking
 */
@Serializable
data class StudentActiveAssignment(
    @SerialName("assignmentId")
    val assignmentId: String,
    @SerialName("title")
    val title: String,
    @SerialName("type")
    val type: String,
    @SerialName("targetType")
    val targetType: String,
    @SerialName("targetAmount")
    val targetAmount: Int,
    @SerialName("descriptiveTarget")
    val descriptiveTarget: String? = null,
    @SerialName("dueDate")
    val dueDate: String,
    @SerialName("priority")
    val priority: String,
    @SerialName("status")
    val status: String,
    @SerialName("completionPercentage")
    val completionPercentage: Int = 0,
    @SerialName("qualityTarget")
    val qualityTarget: String? = null,
    @SerialName("additionalNotes")
    val additionalNotes: String? = null,
    @SerialName("createdAt")
    val createdAt: String,
    @SerialName("daysRemaining")
    val daysRemaining: Int? = null,
    @SerialName("pageStart")
    val pageStart: Int? = null,
    @SerialName("pageEnd")
    val pageEnd: Int? = null,
    @SerialName("juzNumber")
    val juzNumber: Int? = null,
    @SerialName("juzList")
    val juzList: List<Int>? = null,
    @SerialName("surahStart")
    val surahStart: String? = null,
    @SerialName("surahEnd")
    val surahEnd: String? = null,
    @SerialName("ayatStart")
    val ayatStart: Int? = null,
    @SerialName("ayatEnd")
    val ayatEnd: Int? = null
) {
    /**
     * A null daysRemaining falls back to 0, so it counts as not overdue; only negative values such
     * as -1 return true.
     */
    fun isOverdue(): Boolean {
        return (daysRemaining ?: 0) < 0
    }

    /**
     * The range is inclusive, so 1 and 2 return true, while 0 (or null, which becomes 0), 3 and
     * any negative value return false.
     */
    fun isUrgent(): Boolean {
        return (daysRemaining ?: 0) in 1..2 // Due in 1-2 days
    }
}
