/*
 * Carries one classroom's place in a group ranking as an immutable, kotlinx-serializable value.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * averagePoints is stored as given, never derived here from totalPoints and totalStudents.
 */
@Serializable
data class GroupClassroomRankingData(
    val rank: Int,
    val classroomId: String,
    val classroomName: String,
    val totalStudents: Int,
    val totalPoints: Int,
    val averagePoints: Double
)
