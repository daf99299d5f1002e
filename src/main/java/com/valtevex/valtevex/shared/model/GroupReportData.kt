package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Group report data model
 */
@Serializable
data class GroupReportData(
    val metadata: ReportMetadata,
    val groupName: String,
    val description: String?,
    val totalStudents: Int,
    val totalClassrooms: Int,
    
    // Target & Achievement
    val targetPoints: Int = 0,
    val totalPoints: Int,
    val averagePoints: Double,
    val studentsAchievedTarget: Int = 0,
    val achievementPercentage: Double = 0.0,
    
    // Ziyadah (Memorization) - Overview level
    val ziyadahTotalPages: Int = 0,
    val ziyadahTotalPoints: Double = 0.0,
    val ziyadahAveragePerStudent: Double = 0.0,
    val ziyadahTopStudentName: String? = null,
    val ziyadahTopStudentPages: Int = 0,
    val ziyadahTopStudentClassroom: String? = null,
    
    // Muroja'ah (Revision) - Overview level
    val murojaahTotalPages: Int = 0,
    val murojaahTotalJuz: Int = 0,
    val murojaahTotalPoints: Double = 0.0,
    val murojaahAveragePerStudent: Double = 0.0,
    val murojaahConsistentStudents: Int = 0,
    
    // Quality Evaluation - Overview level
    val averageQuality: Double = 0.0,
    val gradeDistribution: Map<String, Int> = emptyMap(),
    val topQualityStudentName: String? = null,
    val topQualityClassroom: String? = null,
    
    // Activity Analysis - Overview level
    val consistentStudents: Int = 0,
    val needsMotivation: Int = 0,
    val averageActiveWeeks: Double = 0.0,
    val mostConsistentStudentName: String? = null,
    val mostConsistentClassroom: String? = null,
    
    // Balance Analysis - Overview level
    val balancedStudents: Int = 0,
    val needsBalance: Int = 0,
    val averageBalanceRatio: Double = 0.0,
    val bestBalancedStudentName: String? = null,
    val bestBalancedClassroom: String? = null,
    
    // Attendance - Overview Level
    val averageAttendanceRate: Double,
    val totalSessions: Int = 0,
    val totalPresentSessions: Int = 0,
    val totalAbsentSessions: Int = 0,
    val perfectAttendanceStudents: Int = 0,
    val highestAttendanceRate: Double = 0.0,
    val highestAttendanceStudentName: String? = null,
    val lowestAttendanceRate: Double = 0.0,
    val lowestAttendanceStudentName: String? = null,
    
    // Attendance - Pattern Analysis
    val sessionPatterns: List<AttendanceTimeData> = emptyList(),
    val dayPatterns: List<AttendanceDayData> = emptyList(),
    
    // Classroom Rankings
    val classroomPointsRanking: List<GroupClassroomRankingData> = emptyList(),
    val classroomAttendanceRanking: List<GroupClassroomAttendanceRankingData> = emptyList(),
    
    // Student Rankings
    val topStudentsPoints: List<GroupStudentRankingData> = emptyList(),
    val topStudentsAttendance: List<GroupStudentAttendanceRankingData> = emptyList(),
    val studentsNeedingAttention: List<GroupStudentAttentionData> = emptyList(),
    
    // Achievements & Trends
    val topClassrooms: List<String> = emptyList(),
    val trendData: List<TrendDataPoint> = emptyList(),
    val trendDirection: String? = null,
    val trendPercentage: Double? = null
)
