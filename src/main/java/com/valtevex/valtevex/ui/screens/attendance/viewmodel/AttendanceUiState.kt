/*
 * Holds the screen state for taking attendance: the chosen date and classroom schedule, the loaded
 * schedules and students, and the attendance choices kept alongside records already stored.
 * Separate loading and saving flags, plus optional success and error messages, let the screen show
 * progress and feedback.
 */
package com.valtevex.valtevex.ui.screens.attendance.viewmodel

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentAttendance
import kotlinx.datetime.LocalDate

/**
 * Every field has a default, so AttendanceUiState() is an idle state with nothing selected or
 * loaded, and as a data class it can be changed one field at a time with copy().
 */
data class AttendanceUiState(
    val selectedDate: LocalDate? = null,
    val selectedSchedule: ClassroomSchedule? = null,
    val schedules: List<ClassroomSchedule> = emptyList(),
    val students: List<Student> = emptyList(),
    val attendanceMap: Map<String, AttendanceType> = emptyMap(),
    val existingAttendances: Map<String, StudentAttendance> = emptyMap(),
    val isLoadingSchedules: Boolean = false,
    val isLoadingStudents: Boolean = false,
    val isLoadingAttendance: Boolean = false,
    val isSaving: Boolean = false,
    val isSavingAll: Boolean = false,
    val hasUnsavedChanges: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null
)
