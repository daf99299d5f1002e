/*
 * Groups memorization totals for one group with per-classroom breakdowns.
 */
package com.valtevex.valtevex.shared.model

/**
 * Not marked serializable; group is optional and defaults to null.
 */
data class TeamMemorizationStats(
    val groupId: String,
    val totalStudents: Int,
    val totalMemorizations: Int,
    val averageProgress: Double,
    val classroomStats: List<ClassroomMemorizationStats>,
    val group: Group? = null
)
