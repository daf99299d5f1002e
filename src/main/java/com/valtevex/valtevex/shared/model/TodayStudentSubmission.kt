/*
 * Serializable student record carrying a submission count beside its detail list.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Both name fields default to null, so input may omit them.
 */
@Serializable
data class TodayStudentSubmission(
    val studentId: String,
    val studentName: String? = null,
    val classroomName: String? = null,
    val submissionCount: Int,
    val submissions: List<TodaySubmissionDetail>
)
