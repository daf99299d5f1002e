/*
 * Serializable row for a group attendance ranking: a student's rank and classroom, sessions
 * attended out of the total, and a rate.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupStudentAttendanceRankingData(
    val rank: Int,
    val studentId: String,
    val studentName: String,
    val classroomName: String,
    val sessionsAttended: Int,
    val totalSessions: Int,
    val attendanceRate: Double
)
