package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Represents a memorization submission for a student-day.
 *
 * @property memorizationId the identifier of the memorization record.
 * @property type the [SubmissionType] of this submission.
 * @property pageStart the starting page of the submission, if any.
 * @property pageEnd the ending page of the submission, if any.
 * @property juz the Juz number of the submission, if any.
 * @property surahName the name of the surah, if any.
 * @property recitingScore the recitation score (null if not set).
 * @property memorizingScore the memorization score (null if not set).
 * @property information any additional notes.
 */
@Serializable
data class TodaySubmissionDetail(
    val memorizationId: String,
    val type: SubmissionType,

    val pageStart: Int? = null,
    val pageEnd: Int? = null,

    val juz: Int? = null,
    val surahName: String? = null,

    val recitingScore: String? = null,
    val memorizingScore: String? = null,
    val information: String? = null
)
