package com.valtevex.valtevex.ui.screens.attendance.viewmodel

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import kotlinx.datetime.LocalDate

/**
 * Every field has a default, so AttendanceUiState() is the empty starting state with nothing
 * selected, nothing loading and no messages.
 */
data class AttendanceUiState(
    val selectedDate: LocalDate? = null,
    val selectedSchedule: ClassroomSchedule? = null,
    val schedules: List<GroupedSchedule> = emptyList(),
    val students: List<Student> = emptyList(),
    val attendanceMap: Map<String, AttendanceStatus> = emptyMap(),
    val existingAttendances: Map<String, Attendance> = emptyMap(),
    val isLoadingSchedules: Boolean = false,
    val isLoadingStudents: Boolean = false,
    val isSaving: Boolean = false,
    val hasUnsavedChanges: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null
)
