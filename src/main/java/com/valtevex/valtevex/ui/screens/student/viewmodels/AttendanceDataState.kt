package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear

/**
 * Attendance data components for grouped state.
 */
data class AttendanceDataState(
    val isLoading: Boolean,
    val attendanceLog: AttendanceLog?,
    val timeBreakdown: List<*>,
    val previousMonthLog: AttendanceLog?,
    val isLoadingTimeBreakdown: Boolean,
    val isLoadingPreviousMonth: Boolean,
    val attendanceSemester: AttendanceSemester?, // Semester attendance data
    val attendanceYear: AttendanceYear?, // Yearly attendance data
    val attendancePreviousYear: AttendanceYear?, // Previous year data
    val isLoadingDetailedAnalysis: Boolean
)
