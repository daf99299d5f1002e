/*
 * Models one student's memorization record as a serializable value and converts it to the
 * snake_case MemorizationDto.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only memorizationId must be given; every other field defaults to null.
 */
@Serializable
data class Memorization(
    val id: Long? = null,
    val memorizationId: String,
    val studentId: String? = null,
    val category: SubmissionType? = null,
    val submissionEntry: SubmissionEntry? = null,
    val field: String? = null,
    val value: String? = null,
    val recitingScore: String? = null,
    val memorizingScore: String? = null,
    val information: String? = null,
    val createdAt: Instant? = null,
    val updatedAt: Instant? = null,
    val errorCount: Int? = null,
    val student: Student? = null
) {
    /**
     * Category takes its name and submissionEntry its displayName, each lowercased; null values
     * pass through as null, and errorCount and student are not copied.
     */
    fun toDto(): MemorizationDto = MemorizationDto(
        id = id,
        memorization_id = memorizationId,
        student_id = studentId,
        category = category?.name?.lowercase(),
        submission_entry = submissionEntry?.displayName?.lowercase(),
        field = field,
        value = value,
        reciting_score = recitingScore,
        memorizing_score = memorizingScore,
        information = information,
        created_at = createdAt,
        updated_at = updatedAt
    )
}
