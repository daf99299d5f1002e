/*
 * Drives an attendance screen for one classroom. Picking a date loads that weekday's active
 * schedules and auto-selects the one nearest the current clock time. That selection loads the
 * classroom's active students and the marks already stored for that schedule and date. Each mark
 * change is saved for that student at once, replacing any earlier pending save for the same
 * student, and saveAllAttendance can also push every mark in one batch. All screen state lives in
 * one AttendanceUiState flow, which the private top-level suspend functions at the end read and
 * replace through copy, in the chain selectDate, loadSchedulesAsync, selectSchedule,
 * loadStudentsAndAttendanceAsync, loadExistingAttendance.
 */
package com.valtevex.valtevex.ui.screens.attendance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.model.toClassroomSchedule
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * The opt-in is required because createAttendanceRequest generates new record ids with
 * kotlin.uuid.Uuid.
 */
@OptIn(ExperimentalUuidApi::class)
class AttendanceViewModel(
    val attendanceRepository: AttendanceRepository,
    val scheduleRepository: ScheduleRepository,
    val studentRepository: StudentRepository,
    val classroom: Classroom
) : ViewModel() {

    /**
     * Left public because the top-level loader and saver functions below write to it directly;
     * every update replaces the whole state value through copy.
     */
    val _uiState = MutableStateFlow(AttendanceUiState())
    val uiState: StateFlow<AttendanceUiState> = _uiState.asStateFlow()

    /**
     * Holds the latest save job per student id, so a newer mark for the same student can cancel
     * the save still running for the previous mark; entries are overwritten, not removed.
     */
    val studentSaveJobs = mutableMapOf<String, Job>()

    /**
     * Ids of students whose single save is in progress: saveStudentAttendanceAsync adds the id
     * before the upsert and removes it after the result arrives, whether it succeeded or failed.
     */
    val _savingStudents = MutableStateFlow<Set<String>>(emptySet())
    val savingStudents: StateFlow<Set<String>> = _savingStudents.asStateFlow()

    init {
        // Initialize with today's date and load schedules
        val todayDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // This must stay below the flow declarations, since Kotlin runs property initializers and
        // init blocks in source order and selectDate needs _uiState to exist.
        selectDate(todayDate)
    }

    /**
     * Select a date and load available schedules for that date
     */
    fun selectDate(date: LocalDate) {
        println("📅 AttendanceViewModel: Selecting date: $date")
        println("🧹 AttendanceViewModel: Clearing all state for date change")
        // Schedule, students and marks are wiped so nothing from the previous date is shown while
        // loading; the schedules list itself stays until loadSchedulesAsync replaces it.
        _uiState.value = _uiState.value.copy(
            selectedDate = date,
            selectedSchedule = null,
            students = emptyList(),
            attendanceMap = emptyMap(),
            existingAttendances = emptyMap(),
            isLoadingSchedules = true,
            isLoadingAttendance = false,
            hasUnsavedChanges = false
        )
        println("✅ AttendanceViewModel: State cleared, loading schedules for $date")

        // Load schedules for the selected date
        loadSchedulesForDate(date)
    }

    /**
     * Select a schedule and load students with existing attendance
     */
    fun selectSchedule(schedule: ClassroomSchedule) {
        println("📋 AttendanceViewModel: Selecting schedule: ${schedule.timeLabel}")
        println("🧹 AttendanceViewModel: Clearing attendance state for schedule change")
        // The students list is kept here and only replaced once loadStudentsAndAttendanceAsync
        // finishes, so the previous schedule's students remain visible until then.
        _uiState.value = _uiState.value.copy(
            selectedSchedule = schedule,
            attendanceMap = emptyMap(),
            existingAttendances = emptyMap(),
            isLoadingAttendance = true,
            hasUnsavedChanges = false
        )
        println("✅ AttendanceViewModel: State cleared, loading students and attendance")

        // Load students and existing attendance for this schedule
        loadStudentsAndAttendance(schedule)
    }

    /**
     * Update attendance for a specific student
     */
    fun updateAttendance(studentId: String, attendanceType: AttendanceType) {
        // A new map is built instead of editing the current one, because StateFlow drops a value
        // equal to the one it holds and the old state must not change underneath collectors.
        val currentMap = _uiState.value.attendanceMap.toMutableMap()
        currentMap[studentId] = attendanceType

        // hasUnsavedChanges becomes true even though a save starts right after; only a successful
        // batch save or a reload of attendance sets it back to false.
        _uiState.value = _uiState.value.copy(
            attendanceMap = currentMap,
            hasUnsavedChanges = true
        )

        // Automatically save the attendance change
        saveStudentAttendance(studentId, attendanceType)
    }

    /**
     * Clear error and success messages
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(
            errorMessage = null,
            successMessage = null
        )
    }

    fun saveAllAttendance() {
        // Set before launching so the progress flag shows at once; saveAllAttendanceAsync sets it
        // back to false on each of its paths.
        _uiState.value = _uiState.value.copy(isSavingAll = true)

        viewModelScope.launch {
            saveAllAttendanceAsync(viewModel = this@AttendanceViewModel)
        }
    }

    /**
     * Load all schedules for the selected date and classroom
     */
    private fun loadSchedulesForDate(date: LocalDate) {
        viewModelScope.launch {
            loadSchedulesAsync(date = date, viewModel = this@AttendanceViewModel)
        }
    }

    /**
     * Load students and existing attendance records for the selected schedule
     */
    private fun loadStudentsAndAttendance(schedule: ClassroomSchedule) {
        viewModelScope.launch {
            loadStudentsAndAttendanceAsync(
                viewModel = this@AttendanceViewModel,
                schedule = schedule
            )
        }
    }

    /**
     * Save individual student attendance automatically
     */
    private fun saveStudentAttendance(studentId: String, attendanceType: AttendanceType) {

        // Cancel any pending save for this student
        studentSaveJobs[studentId]?.cancel()

        // The new job replaces the cancelled one in the map, so the next change for this student
        // cancels this job.
        studentSaveJobs[studentId] = viewModelScope.launch {
            saveStudentAttendanceAsync(
                viewModel = this@AttendanceViewModel,
                studentId = studentId,
                attendanceType = attendanceType
            )
        }
    }



    /**
     * Load existing attendance records for the selected schedule and date
     */
    suspend fun loadExistingAttendance(schedule: ClassroomSchedule, students: List<Student>) {
        try {
            // The date is read from state at call time; without one nothing is loaded and the
            // cleared marks stay empty.
            val selectedDate = _uiState.value.selectedDate
            if (selectedDate == null) {
                println("⚠️ No selected date for loading existing attendance")
                return
            }

            // ISO date string for the repository query
            val dateString = selectedDate.toString()
            println("🔍 AttendanceViewModel: Loading existing attendance for date: $dateString, schedule: ${schedule.timeLabel}")
            println("🔍 AttendanceViewModel: Current state - existingAttendances: ${_uiState.value.existingAttendances.size}, attendanceMap: ${_uiState.value.attendanceMap.size}")

            // Get attendance records for this specific date and schedule
            val attendanceResult = attendanceRepository.getStudentAttendancesByScheduleAndDate(
                scheduleId = schedule.scheduleId,
                date = dateString
            )

            // A failed query shows an error message and leaves the cleared state as it is.
            val attendances = attendanceResult.fold(
                onSuccess = { attendances ->
                    println("✅ AttendanceViewModel: Loaded ${attendances.size} attendances for date $dateString, schedule ${schedule.scheduleId}")
                    // Log details of existing records for debugging
                    attendances.take(3).forEach { attendance ->
                        val recordDate = attendance.createdAt.toLocalDateTime(TimeZone.currentSystemDefault()).date
                        // Only the first three records are logged, with createdAt shown as a date
                        // in the device time zone.
                        println("   📋 Record: student=${attendance.ownerId}, date=${recordDate}, type=${attendance.attendanceType}")
                    }
                    attendances
                },
                onFailure = { error ->
                    println("⚠️ Failed to load existing attendance by date: ${error.message}")
                    _uiState.value = _uiState.value.copy(errorMessage = "Gagal memuat kehadiran: ${error.message}")
                    return
                }
            )

            // Reached only after a successful query: fold is inline, so the return in onFailure
            // leaves loadExistingAttendance entirely.
            if (attendances.isEmpty()) {
                println("ℹ️ AttendanceViewModel: No existing attendance found for date $dateString and schedule ${schedule.scheduleId} - This is normal for new attendance")
            } else {
                println("📊 AttendanceViewModel: Processing ${attendances.size} attendance records for UI")
            }

            // Map attendance records to student IDs and track existing records
            val newAttendanceMap = mutableMapOf<String, AttendanceType>()
            val newExistingAttendances = mutableMapOf<String, StudentAttendance>()

            // If two records share an owner id, the later one in the list wins in both maps.
            attendances.forEach { attendance ->
                val ownerId = attendance.ownerId
                // Records with no owner or no attendance type are skipped, so that student shows
                // no mark and a later save for them gets a fresh random id.
                if (ownerId != null) {
                    val attendanceType = attendance.attendanceType
                    if (attendanceType != null) {
                        newAttendanceMap[ownerId] = attendanceType
                        newExistingAttendances[ownerId] = attendance
                    }
                }
            }

            // Update UI state with existing attendance
            _uiState.value = _uiState.value.copy(
                attendanceMap = newAttendanceMap,
                existingAttendances = newExistingAttendances,
                hasUnsavedChanges = false
            )

            println("✅ AttendanceViewModel: Loaded ${newAttendanceMap.size} existing attendance records for date $dateString and schedule ${schedule.scheduleId}")
            println("📊 AttendanceViewModel: Final state - attendanceMap size: ${newAttendanceMap.size}, existingAttendances size: ${newExistingAttendances.size}")
            // Log the first few attendance records for debugging
            newAttendanceMap.entries.take(3).forEach { (studentId, attendanceType) ->
                println("   👤 Student: $studentId, Type: $attendanceType")
            }

        } catch (e: Exception) {
            // Thrown exceptions are only logged here, unlike a failed result, which sets
            // errorMessage.
            println("⚠️ Error loading existing attendance: ${e.message}")
        }
    }

    /**
     * Find the schedule closest to current time
     */
    fun findClosestScheduleToCurrentTime(schedules: List<ClassroomSchedule>): ClassroomSchedule? {
        // An empty list yields null, so no schedule gets auto-selected.
        if (schedules.isEmpty()) return null

        val currentTime = Clock.System.now()
        val currentLocalTime = currentTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
        // Only time of day counts, as minutes since midnight; for example 10:20 gives 620.
        val currentMinutes = currentLocalTime.hour * 60 + currentLocalTime.minute

        // With now at 620, a 08:00 start (480, distance 140) beats 13:00 (780, distance 160);
        // distance does not wrap past midnight, and on a tie minByOrNull keeps the first schedule
        // in the list.
        return schedules.minByOrNull { schedule ->
            val scheduleTime = schedule.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
            val scheduleMinutes = scheduleTime.hour * 60 + scheduleTime.minute
            kotlin.math.abs(currentMinutes - scheduleMinutes)
        }
    }

    /**
     * Create attendance request for submission
     */
    fun createAttendanceRequest(
        student: Student,
        schedule: ClassroomSchedule,
        attendanceType: AttendanceType
    ): CreateStudentAttendanceRequest {
        val selectedDate = _uiState.value.selectedDate
        val currentTime = Clock.System.now()

        // Create attendance time for the selected date (use noon on that date)
        val attendanceTime = if (selectedDate != null) {
            // Create a timestamp for the selected date at noon
            selectedDate.atTime(12, 0).toInstant(TimeZone.currentSystemDefault())
        } else {
            // Fallback to current time if date is null
            currentTime
        }

        // Check if we're updating an existing attendance record
        val existingAttendance = _uiState.value.existingAttendances[student.studentId]
        // Reusing the stored id makes the upsert overwrite the existing record for this student
        // instead of adding a second one; students with no stored record get a random UUID.
        val attendanceId = existingAttendance?.attendanceId ?: Uuid.random().toString()

        // is_present is true only for PRESENT, and attendance_type is the lowercased enum name, so
        // PRESENT is sent as "present".
        return CreateStudentAttendanceRequest(
            attendance_id = attendanceId,
            owner_id = student.studentId,
            is_present = attendanceType == AttendanceType.PRESENT,
            attendance_type = attendanceType.name.lowercase(),
            time_label = schedule.timeLabel,
            schedule_id = schedule.scheduleId,
            attendance_date = selectedDate?.toString(),
            created_at = attendanceTime, // Use selected date instead of current time
            updated_at = currentTime // Always use current time for updatedAt
        )
    }
}

/**
 * Loads the active schedules of the classroom (or of its group when it follows the group schedule)
 * for the weekday of the given date, then pre-selects the one closest to the current time.
 */
private suspend fun loadSchedulesAsync(date: LocalDate, viewModel: AttendanceViewModel) {
    try {
        // Indexing by ordinal needs DayName to list its entries in the same order as DayOfWeek,
        // which starts at Monday.
        val dayName = DayName.entries[date.dayOfWeek.ordinal]
        val groupId = viewModel.classroom.groupId
        // Group schedules are used only when the flag is set and a groupId exists; otherwise the
        // classroom's own schedules load even with the flag set.
        val schedules = if (viewModel.classroom.isUsingTeamSchedule && groupId != null) {
            // A failed result is rethrown so the catch below handles it the same way as any other
            // exception.
            viewModel.scheduleRepository.getActiveGroupSchedulesForDay(groupId, dayName).fold(
                onSuccess = { groupSchedules -> groupSchedules.map { it.toClassroomSchedule() } },
                onFailure = { e ->
                    println("❌ AttendanceViewModel: Failed to load group schedules - ${e.message}")
                    throw e
                }
            )
        } else {
            viewModel.scheduleRepository.getActiveSchedulesForDay(viewModel.classroom.classroomId, dayName).fold(
                onSuccess = { it },
                onFailure = { e ->
                    println("❌ AttendanceViewModel: Failed to load classroom schedules - ${e.message}")
                    throw e
                }
            )
        }
        // If the user picked another date while this request ran, the result is dropped so it
        // cannot overwrite the newer date's schedules.
        if (viewModel._uiState.value.selectedDate != date) return
        viewModel._uiState.value = viewModel._uiState.value.copy(schedules = schedules, isLoadingSchedules = false)
        // Auto-selecting goes through selectSchedule, which starts the student and attendance
        // load; with no schedules nothing is selected.
        viewModel.findClosestScheduleToCurrentTime(schedules)?.let { viewModel.selectSchedule(it) }
    } catch (e: Exception) {
        // The same stale-date guard keeps a late error from clearing the schedules of a newer
        // date.
        if (viewModel._uiState.value.selectedDate != date) return
        viewModel._uiState.value = viewModel._uiState.value.copy(
            schedules = emptyList(),
            isLoadingSchedules = false,
            errorMessage = "Terjadi kesalahan: ${e.message}"
        )
    }
}

/**
 * Loads the ACTIVE students of the classroom and the attendance already recorded for the schedule.
 */
private suspend fun loadStudentsAndAttendanceAsync(viewModel: AttendanceViewModel, schedule: ClassroomSchedule) {
    try {
        val result = viewModel.studentRepository.getStudentsByClassroom(viewModel.classroom.classroomId)
        // A failed student query stops here, before any attendance is loaded.
        if (result.isFailure) {
            viewModel._uiState.value = viewModel._uiState.value.copy(
                students = emptyList(),
                isLoadingAttendance = false,
                errorMessage = "Gagal memuat siswa: ${result.exceptionOrNull()?.message}"
            )
            return
        }
        // Only ACTIVE students are listed, so marks can be made and saved only for them.
        val activeStudents = result.getOrThrow().filter { it.status == StudentStatus.ACTIVE }
        // Existing marks are loaded before the student list is published, so when the list appears
        // its marks are already in state.
        viewModel.loadExistingAttendance(schedule, activeStudents)
        viewModel._uiState.value = viewModel._uiState.value.copy(students = activeStudents, isLoadingAttendance = false)
    } catch (e: Exception) {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            students = emptyList(),
            isLoadingAttendance = false,
            errorMessage = "Terjadi kesalahan: ${e.message}"
        )
    }
}

/**
 * Saves one student's mark for the selected schedule and date.
 */
private suspend fun saveStudentAttendanceAsync(
    viewModel: AttendanceViewModel,
    studentId: String,
    attendanceType: AttendanceType
) {
    // This snapshot fixes the schedule and date the save belongs to; they are compared again once
    // the repository answers.
    val state = viewModel._uiState.value
    val schedule = state.selectedSchedule ?: return
    // A student missing from the loaded list, for example before the list arrives, is not saved;
    // the mark then exists only in attendanceMap.
    val student = state.students.find { it.studentId == studentId } ?: return
    viewModel._savingStudents.value = viewModel._savingStudents.value + studentId
    viewModel.attendanceRepository.upsertStudentAttendance(
        viewModel.createAttendanceRequest(student, schedule, attendanceType)
    ).onSuccess { saved ->
        val current = viewModel._uiState.value
        // The saved record is stored only while the same schedule and date are still selected, so
        // it cannot leak into another schedule's existing records.
        if (current.selectedSchedule?.scheduleId == schedule.scheduleId && current.selectedDate == state.selectedDate) {
            viewModel._uiState.value = current.copy(existingAttendances = current.existingAttendances + (studentId to saved))
        }
    }.onFailure { error ->
        println("❌ AttendanceViewModel: Failed to save attendance for $studentId - ${error.message}")
        // A failed save keeps the mark shown in attendanceMap and only reports the error.
        viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = "Gagal menyimpan kehadiran: ${error.message}")
    }
    // Reached after either outcome, so the student leaves the saving set.
    viewModel._savingStudents.value = viewModel._savingStudents.value - studentId
}

/**
 * Saves every mark of the selected schedule in one batch.
 */
private suspend fun saveAllAttendanceAsync(viewModel: AttendanceViewModel) {
    val state = viewModel._uiState.value
    val schedule = state.selectedSchedule
    if (schedule == null) {
        // With no schedule there is nothing to save, so only the progress flag is reset.
        viewModel._uiState.value = state.copy(isSavingAll = false)
        return
    }
    // Only listed students who have a mark produce a request; marks for ids not in the students
    // list are ignored.
    val requests = state.students.mapNotNull { student ->
        state.attendanceMap[student.studentId]?.let { viewModel.createAttendanceRequest(student, schedule, it) }
    }
    viewModel.attendanceRepository.batchUpsertStudentAttendances(requests)
        .onSuccess { saved ->
            val current = viewModel._uiState.value
            // Saved records are merged into existingAttendances by owner id, dropping any without
            // one, so later saves reuse their ids.
            viewModel._uiState.value = current.copy(
                existingAttendances = current.existingAttendances + saved.mapNotNull { a -> a.ownerId?.let { it to a } },
                hasUnsavedChanges = false,
                isSavingAll = false,
                successMessage = "Kehadiran tersimpan"
            )
        }
        .onFailure { error ->
            viewModel._uiState.value = viewModel._uiState.value.copy(
                isSavingAll = false,
                errorMessage = "Gagal menyimpan kehadiran: ${error.message}"
            )
        }
}
