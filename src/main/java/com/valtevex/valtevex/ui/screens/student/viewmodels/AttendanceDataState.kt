package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.AttendanceYear

/**
 * Attendance data components for grouped state.
 */
data class AttendanceDataState(
    val isLoading: Boolean = false,
    val attendanceLog: AttendanceLog? = null,
    val timeBreakdown: List<AttendanceByTimeLabel> = emptyList(),
    val previousMonthLog: AttendanceLog? = null,
    val isLoadingTimeBreakdown: Boolean = false,
    val isLoadingPreviousMonth: Boolean = false,
    val isLoadingSemester: Boolean = false,
    val attendanceSemester: AttendanceSemester? = null, // Semester attendance data
    val attendanceYear: AttendanceYear? = null, // Yearly attendance data
    val attendancePreviousYear: AttendanceYear? = null, // Previous year data
    val isLoadingDetailedAnalysis: Boolean = false
)
