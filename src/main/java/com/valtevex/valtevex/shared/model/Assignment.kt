/*
 * Defines one assignment for a student as an immutable record that kotlinx.serialization converts
 * to and from JSON, using snake_case keys for camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON object missing any property without a default (assignment_id, type, target_type,
 * target_amount, due_date, priority, student_id, created_by, created_at) fails to decode. Absent
 * optional fields fall back to null, status to ACTIVE and completion_percentage to 0. Dates stay
 * as unparsed strings. The surah, ayat, page and juz fields are all nullable, so any combination
 * of them may be set.
 */
@Serializable
data class Assignment(
    @SerialName("assignment_id") val assignmentId: String,
    @SerialName("title") val title: String? = null,
    @SerialName("type") val type: SubmissionType,
    @SerialName("target_type") val targetType: TargetType,
    @SerialName("target_amount") val targetAmount: Int,
    @SerialName("surah_start") val surahStart: String? = null,
    @SerialName("surah_end") val surahEnd: String? = null,
    @SerialName("ayat_start") val ayatStart: Int? = null,
    @SerialName("ayat_end") val ayatEnd: Int? = null,
    @SerialName("page_start") val pageStart: Int? = null,
    @SerialName("page_end") val pageEnd: Int? = null,
    @SerialName("juz_number") val juzNumber: Int? = null,
    @SerialName("juz_list") val juzList: List<Int>? = null,
    @SerialName("due_date") val dueDate: String,
    @SerialName("priority") val priority: AssignmentPriority,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("classroom_name") val classroomName: String? = null,
    @SerialName("quality_target") val qualityTarget: String? = null,
    @SerialName("additional_notes") val additionalNotes: String? = null,
    @SerialName("created_by") val createdBy: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("status") val status: AssignmentStatus = AssignmentStatus.ACTIVE,
    @SerialName("completed_at") val completedAt: String? = null,
    @SerialName("completion_percentage") val completionPercentage: Int = 0,
    @SerialName("descriptive_target") val descriptiveTarget: String? = null
)
