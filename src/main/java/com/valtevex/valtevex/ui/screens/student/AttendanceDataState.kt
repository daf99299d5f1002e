/*
 * Holds one immutable snapshot of student attendance data, pairing the nullable log, semester and
 * year values with separate loading flags for each section.
 */
package com.valtevex.valtevex.ui.screens.student

import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear

/**
 * Because timeBreakdown is typed List<*>, its elements can only be read as Any? and must be cast
 * before use.
 */
data class AttendanceDataState(
    val isLoading: Boolean,
    val attendanceLog: AttendanceLog?,
    val timeBreakdown: List<*>,
    val previousMonthLog: AttendanceLog?,
    val isLoadingTimeBreakdown: Boolean,
    val isLoadingPreviousMonth: Boolean,
    val attendanceSemester: AttendanceSemester?,
    val attendanceYear: AttendanceYear?,
    val attendancePreviousYear: AttendanceYear?,
    val isLoadingDetailedAnalysis: Boolean
)
