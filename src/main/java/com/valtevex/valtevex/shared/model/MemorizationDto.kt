package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property except memorization_id has a null default, so input that leaves those keys out
 * still decodes. Input without memorization_id fails to decode.
 */
@Serializable
data class MemorizationDto(
    @SerialName("id")
    val id: Long? = null,
    @SerialName("memorization_id")
    val memorization_id: String,
    @SerialName("student_id")
    val student_id: String? = null,
    @SerialName("category")
    val category: String? = null,
    @SerialName("submission_entry")
    val submission_entry: String? = null,
    @SerialName("field")
    val field: String? = null,
    @SerialName("value")
    val value: String? = null,
    @SerialName("reciting_score")
    val reciting_score: String? = null,
    @SerialName("memorizing_score")
    val memorizing_score: String? = null,
    @SerialName("information")
    val information: String? = null,
    @SerialName("created_at")
    val created_at: Instant? = null,
    @SerialName("updated_at")
    val updated_at: Instant? = null,
    @SerialName("student")
    val student: Student? = null
) {
    /**
     * The category and submission-entry strings are uppercased before valueOf, so any casing of a
     * constant's name maps to that constant. A null string skips valueOf through ?.let and stays
     * null. An unknown name makes valueOf throw IllegalArgumentException, which is caught and
     * becomes null instead of failing the whole conversion.
     */
    fun toDomain() = Memorization(
        id = id,
        memorizationId = memorization_id,
        studentId = student_id,
        category = try { category?.let { SubmissionType.valueOf(it.uppercase()) } } catch (e: IllegalArgumentException) { null },
        submissionEntry = try { submission_entry?.let { SubmissionEntry.valueOf(it.uppercase()) } } catch (e: IllegalArgumentException) { null },
        field = field,
        value = value,
        recitingScore = reciting_score,
        memorizingScore = memorizing_score,
        information = information,
        createdAt = created_at,
        updatedAt = updated_at,
        student = student
    )
}
