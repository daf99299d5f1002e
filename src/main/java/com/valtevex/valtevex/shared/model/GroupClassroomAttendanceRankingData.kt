/*
 * Holds one classroom's entry in a serializable attendance ranking, with its student and session
 * counts.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, so these property names become the encoded field
 * names by default.
 */
@Serializable
data class GroupClassroomAttendanceRankingData(
    val rank: Int,
    val classroomId: String,
    val classroomName: String,
    val totalStudents: Int,
    val totalSessions: Int,
    val presentSessions: Int,
    val attendanceRate: Double,
)
