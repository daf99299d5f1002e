package com.valtevex.valtevex.shared.repository

/**
 * Aggregated student info with the number of completed juz.
 */
data class StudentJuzSummary(
    val studentId: String,
    val studentName: String,
    val completedJuzCount: Int
)
