/*
 * Holds one memorization row in snake_case fields, with an optional nested student and optional
 * error-count aggregates, and converts it into the Memorization domain model. The conversion
 * parses the category and entry text into enums regardless of case, keeps the other fields
 * unchanged, and reduces the aggregate list to the first element's count, or 0 when the list is
 * null or empty.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Every field except memorization_id has a default, so input may omit it.
 */
@Serializable
data class MemorizationWithErrorCountDto(
    val id: Long? = null,
    val memorization_id: String,
    val student_id: String? = null,
    val category: String? = null,
    val submission_entry: String? = null,
    val field: String? = null,
    val value: String? = null,
    val reciting_score: String? = null,
    val memorizing_score: String? = null,
    val information: String? = null,
    val created_at: Instant? = null,
    val updated_at: Instant? = null,
    val error_count: List<ErrorCountAggregate>? = null,
    val student: Student? = null
) {
    // Unknown category or submission entry values map to null.
    fun toDomain(): Memorization = Memorization(
        id = id,
        memorizationId = memorization_id,
        studentId = student_id,
        category = category?.let {
            try {
                // Upper-casing first lets lower- or mixed-case text match an enum constant written
                // in upper case.
                SubmissionType.valueOf(it.uppercase())
            } catch (e: IllegalArgumentException) {
                null
            }
        },
        submissionEntry = submission_entry?.let {
            try {
                // The same upper-casing applies here, so both enum fields accept text in any
                // letter case.
                SubmissionEntry.valueOf(it.uppercase())
            } catch (e: IllegalArgumentException) {
                null
            }
        },
        field = field,
        value = value,
        recitingScore = reciting_score,
        memorizingScore = memorizing_score,
        information = information,
        createdAt = created_at,
        updatedAt = updated_at,
        errorCount = error_count?.firstOrNull()?.count ?: 0,
        student = student
    )
}
