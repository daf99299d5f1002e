/*
 * Carries one student's report as a single serializable record that combines points, targets,
 * attendance, reading quality, assignments and trends, with lists of small row types for the
 * breakdowns and trend series.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Under kotlinx.serialization's default settings, any property without a default must be present
 * when decoding, including nullable ones such as pointsTarget or topErrorAspect, while defaulted
 * properties fall back to zero, null or an empty list. Defaulted values are left out of the output
 * unless encodeDefaults is turned on. A null pointsChange is distinct from 0.
 */
@Serializable
data class StudentReportData(
    val metadata: ReportMetadata,
    val studentId: String,
    val studentName: String,
    val classroomName: String?,
    val groupName: String?,
    val educatorName: String? = null,
    val status: String,
    val totalJuz: Int,
    
    // Points breakdown
    val completedZiyadahPages: Int = 0,
    val totalPoints: Int = 0,
    val basePoints: Int = 0,
    val qualityMultiplier: Double = 0.0,
    val balanceBonus: Int = 0,
    val consistencyBonus: Int = 0,
    
    val ziyadahPages: Int = 0,
    val ziyadahPoints: Int = 0,
    
    val murojaahPages: Int = 0,
    val murojaahJuz: Int = 0,
    val murojaahPoints: Int = 0,
    
    val balanceRatio: Double = 0.0,
    val activeWeeks: Int = 0,
    
    // Target Achievement
    val classroomTarget: Int = 0,
    val groupTarget: Int = 0,
    val targetAchievementPercentage: Int = 0,

    // Monthly points
    val monthlyPoints: Int,
    val pointsTarget: Int?,
    val pointsChange: Int?,

    // Attendance data
    val attendancePresent: Int,
    val attendanceAbsent: Int = 0,
    val attendanceSick: Int = 0,
    val attendancePermission: Int = 0,
    val attendanceUnexcused: Int = 0,
    val attendanceTotal: Int,
    val attendanceRate: Double,
    val attendanceByTime: List<AttendanceTimeData> = emptyList(),
    val attendanceByDay: List<AttendanceDayData> = emptyList(),

    // Quality data
    val readingSessions: Int,
    val readingErrors: Int,
    val topErrorAspect: String?,
    val aspectErrors: List<AspectErrorData> = emptyList(),

    // Assignment data
    val activeAssignments: Int,
    val overdueAssignments: Int,
    val completedAssignments: Int = 0,

    // Trend data
    val trendData: List<TrendDataPoint> = emptyList(),
    val attendanceTrendData: List<TrendDataPoint> = emptyList(),
    
    // Trend analysis
    val trendDirection: String? = null,
    val trendPercentage: Double? = null,
)
