/*
 * Immutable aggregate of a student's memorization and review counts, keyed by studentId.
 */
package com.valtevex.valtevex.shared.model

/**
 * Only student has a default; currentJuz and averageScore are nullable but must still be passed.
 */
data class StudentProgress(
    val studentId: String,
    val totalMemorizations: Int,
    val totalZiyadah: Int,
    val totalMurojaahPages: Int,
    val totalMurojaahJuz: Int,
    val completedJuz: List<Int>,
    val currentJuz: Int?,
    val averageScore: Double?,
    val student: Student? = null
)
