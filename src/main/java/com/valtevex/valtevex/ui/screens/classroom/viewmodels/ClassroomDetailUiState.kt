package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.model.AspectErrorBreakdown
import com.valtevex.valtevex.shared.model.AttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.ClassroomAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.shared.model.ClassroomReadingErrorSummary
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.PointsLeaderboardEntry
import com.valtevex.valtevex.shared.model.StudentWarning
import com.valtevex.valtevex.shared.model.TrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentsNeedingAttention
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.shared.model.WarningSortBy
import com.valtevex.valtevex.shared.model.WarningStatistics
import com.valtevex.valtevex.shared.model.WarningTrendPoint

/**
 * State management for Classroom Detail screen
 */
data class ClassroomDetailUiState(
    // Basic state
    val classroom: Classroom? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isRefreshing: Boolean = false,
    val selectedTab: Int = 0,

    // Student management state
    val students: List<Student> = emptyList(),
    val isLoadingStudents: Boolean = false,
    val hasStudents: Boolean = false,
    val groupName: String? = null,
    val isTeamAdmin: Boolean = false,
    val showAllStudents: Boolean = false,

    // Dialog state
    val showDeleteDialog: Boolean = false,
    val showDeleteConfirmDialog: Boolean = false,
    val showCannotDeleteDialog: Boolean = false,
    val showEditModal: Boolean = false,
    val showAddStudentDialog: Boolean = false,
    val showJoinGroupModal: Boolean = false,
    val deleteConfirmText: String = "",

    // Points & Performance tab state
    val selectedYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
    val selectedMonth: Int = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1,
    val classroomBreakdown: ClassroomBreakdown? = null,
    val studentsNeedingAttention: com.valtevex.valtevex.shared.model.StudentsNeedingAttention? = null,
    val topPerformers: List<LeaderboardEntry> = emptyList(),
    val isLoadingPoints: Boolean = false,
    val pointsError: String? = null,
    val showMonthPicker: Boolean = false,
    val showInfoDialog: Boolean = false,
    val studentsAchievedTarget: Int = 0,
    val totalActiveStudents: Int = 0,
    val targetPoints: Int = 15,
    val showAllPointsLeaderboard: Boolean = false,
    val isLoadingMorePointsLeaderboard: Boolean = false,
    val hasMorePointsLeaderboard: Boolean = false,
    val totalPointsLeaderboardStudents: Int = 0,
    val allPointsLeaderboard: List<PointsLeaderboardEntry> = emptyList(),
    val trendAnalysis: ClassroomTrendAnalysis? = null,
    val isLoadingTrend: Boolean = false,
    val trendError: String? = null,
    val showTrendDialog: Boolean = false,
    val isRefreshingPoints: Boolean = false,

    // Points Trend tab state
    val trendLeaderboard: List<TrendLeaderboardEntry> = emptyList(),
    val isLoadingTrendLeaderboard: Boolean = false,
    val isLoadingMoreTrendLeaderboard: Boolean = false,
    val hasMoreTrendLeaderboard: Boolean = false,
    val totalTrendLeaderboardStudents: Int = 0,
    val allTrendLeaderboard: List<TrendLeaderboardEntry> = emptyList(),
    val isLoadingAllTrendLeaderboard: Boolean = false,
    val trendLeaderboardHasMore: Boolean = false,
    val trendLeaderboardTotalCount: Int = 0,
    val showAllTrendLeaderboard: Boolean = false,

    // Attendance tab state
    val attendanceBreakdown: ClassroomAttendanceBreakdown? = null,
    val isLoadingAttendance: Boolean = false,
    val attendanceError: String? = null,
    val selectedAttendanceYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
    val selectedAttendanceMonth: Int? = null,
    val showAttendanceTrendDialog: Boolean = false,
    val showAttendanceMonthPicker: Boolean = false,
    val showAttendanceInfoDialog: Boolean = false,
    val isRefreshingAttendance: Boolean = false,

    // Attendance Leaderboard tab state
    val attendanceLeaderboard: List<AttendanceLeaderboardEntry> = emptyList(),
    val showAllAttendanceLeaderboard: Boolean = false,
    val allAttendanceLeaderboard: List<AttendanceLeaderboardEntry> = emptyList(),
    val isLoadingMoreAttendanceLeaderboard: Boolean = false,
    val hasMoreAttendanceLeaderboard: Boolean = false,
    val totalAttendanceLeaderboardStudents: Int = 0,

    // Attendance Trend Leaderboard tab state
    val attendanceTrendLeaderboard: List<AttendanceTrendLeaderboardEntry> = emptyList(),
    val isLoadingAttendanceTrendLeaderboard: Boolean = false,
    val showAllAttendanceTrendLeaderboard: Boolean = false,

    // Attendance Trend Analysis state
    val attendanceTrendAnalysis: com.valtevex.valtevex.shared.model.ClassroomAttendanceTrendAnalysis? = null,
    val isLoadingAttendanceTrendAnalysis: Boolean = false,

    // Reading Error tab state
    val readingErrorSummary: ClassroomReadingErrorSummary? = null,
    val readingAnalytics: ClassroomReadingAnalytics? = null,
    val isLoadingReading: Boolean = false,
    val readingError: String? = null,
    val selectedReadingYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
    val selectedReadingMonth: Int = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1,
    val showReadingMonthPicker: Boolean = false,
    val showReadingGuide: Boolean = false,
    val selectedAspect: AspectErrorBreakdown? = null,
    val isRefreshingReading: Boolean = false,

    // Warnings tab state
    val warnings: List<StudentWarning> = emptyList(),
    val warningStatistics: WarningStatistics? = null,
    val warningTrendData: List<WarningTrendPoint> = emptyList(),
    val isLoadingWarnings: Boolean = false,
    val isLoadingWarningStats: Boolean = false,
    val isLoadingWarningTrend: Boolean = false,
    val warningsError: String? = null,
    val selectedWarningFilter: WarningFilter = WarningFilter.ALL,
    val warningSortBy: WarningSortBy = WarningSortBy.DAYS_DESC,
    val warningSearchQuery: String = "",
    val showGroupedWarnings: Boolean = false,
    val showWarningMonthPicker: Boolean = false,
    val showWarningInfoDialog: Boolean = false,
    val isRefreshingWarnings: Boolean = false,
    val topTierSort: com.valtevex.valtevex.shared.model.TopTierSort = com.valtevex.valtevex.shared.model.TopTierSort.PROGRESS_HIGH,
    val monitoringViewMode: com.valtevex.valtevex.shared.model.MonitoringViewMode = com.valtevex.valtevex.shared.model.MonitoringViewMode.ALL,

    // Activity tab state
    val activityMemorizations: List<Memorization> = emptyList(),
    val isLoadingActivity: Boolean = false,
    val activityError: String? = null,
    val activityOffset: Int = 0,
    val activityHasMore: Boolean = true,
    val isLoadingMoreActivity: Boolean = false,
    val selectedActivityYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
    val selectedActivityMonth: Int? = null,
    val showActivityMonthPicker: Boolean = false,
    val selectedActivityType: String? = null,
    val isRefreshingActivity: Boolean = false
)
