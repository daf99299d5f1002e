package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

// ──────────────────────────────────────────────
// Data Models — Report
// ──────────────────────────────────────────────

@Serializable
data class ClassroomReportData(
    val metadata: ReportMetadata,
    val classroomName: String,
    val groupName: String? = null,
    val educatorName: String?,
    val totalStudents: Int,
    val classroomTarget: Int = 0,
    val groupTarget: Int = 0,
    val periodLabel: String = "",
    val totalPoints: Int,
    val averagePoints: Double,
    val highestPoints: Int,
    val lowestPoints: Int,
    val highestPointsStudentName: String = "",
    val lowestPointsStudentName: String = "",
    val studentsMeetingClassroomTarget: Int = 0,
    val studentsMeetingGroupTarget: Int = 0,
    val studentsMeetingTarget: Int,
    val ziyadahTotalPages: Int = 0,
    val ziyadahTotalPoints: Int = 0,
    val ziyadahAveragePerStudent: Double = 0.0,
    val murojaahTotalPages: Int = 0,
    val murojaahTotalJuz: Int = 0,
    val murojaahTotalPoints: Int = 0,
    val murojaahAveragePerStudent: Double = 0.0,
    val averageAttendanceRate: Double,
    val totalSessions: Int = 0,
    val totalPresent: Int = 0,
    val totalAbsent: Int = 0,
    val totalSick: Int = 0,
    val totalPermission: Int = 0,
    val totalAlpha: Int = 0,
    val attendanceByDay: List<AttendanceDayData> = emptyList(),
    val attendanceByTime: List<AttendanceTimeData> = emptyList(),
    val topStudents: List<TopPerformerData> = emptyList(),
    val attendanceRanking: List<AttendanceRankingData> = emptyList(),
    val juzCompletionList: List<StudentJuzCompletionData> = emptyList(),
    val pointsTrendData: List<TrendDataPoint> = emptyList(),
    val attendanceTrendData: List<TrendDataPoint> = emptyList(),
    val trendDirection: String? = null,
    val trendPercentage: Double? = null,
    val trendData: List<TrendDataPoint> = emptyList(),
)
