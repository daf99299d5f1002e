package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Complete attendance report for a classroom
 */
@Serializable
data class ClassroomAttendanceBreakdown(
    val overview: AttendanceOverview,
    @SerialName("top_performers") val topPerformers: List<AttendanceLeaderboardEntry> = emptyList(),
    @SerialName("session_patterns") val sessionPatterns: List<SessionPattern> = emptyList(),
    @SerialName("day_patterns") val dayPatterns: List<DayPattern> = emptyList(),
    @SerialName("absence_patterns") val absencePatterns: List<AbsencePattern> = emptyList(),
    @SerialName("absence_breakdown") val absenceBreakdown: AbsenceBreakdown? = null,
    @SerialName("students_needing_attention") val studentsNeedingAttention: List<StudentNeedingAttentionAttendance> = emptyList(),
    @SerialName("classroom_breakdown") val classroomBreakdown: List<ClassroomBreakdownStats> = emptyList()
)
