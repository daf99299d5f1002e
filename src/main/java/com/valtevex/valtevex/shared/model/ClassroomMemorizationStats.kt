/*
 * Holds aggregate memorization figures for one classroom and its top-performing students; the
 * classroom itself is optional and defaults to null.
 */
package com.valtevex.valtevex.shared.model

data class ClassroomMemorizationStats(
    val classroomId: String,
    val totalStudents: Int,
    val totalMemorizations: Int,
    val averageProgress: Double,
    val topPerformers: List<StudentProgress>,
    val classroom: Classroom? = null
)
