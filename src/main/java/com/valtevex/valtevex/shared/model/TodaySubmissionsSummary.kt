/*
 * Serializable record of four counts: submissions, unique students, ziyadah and murojaah.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class TodaySubmissionsSummary(
    val totalSubmissions: Int,
    val uniqueStudents: Int,
    val ziyadahCount: Int,
    val murojaahCount: Int
)
