/*
 * Serializable record of one student's rank, classroom name and whole-number point total within a
 * group.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupStudentRankingData(
    val rank: Int,
    val studentId: String,
    val studentName: String,
    val classroomName: String,
    val totalPoints: Int
)
