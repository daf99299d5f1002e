/*
 * Suspend helpers for the educator profile screen that run repository calls and write the outcomes
 * into Compose state holders the caller owns. Profile creation sends a request and updates the
 * profile, dialog and error states; the leaderboard helper forwards its states to
 * loadMoreLeaderboard; the settings refresh loads classroom thresholds and mirrors them into
 * editable text. Callers must run them from a coroutine.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.loadMoreLeaderboard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

internal suspend fun createProfileAction(
    repository: EducatorProfileSimpleRepository,
    authUserId: String,
    fullName: String,
    about: String,
    phoneNumber: String,
    onProfileCreated: (() -> Unit)?,
    currentProfile: MutableState<EducatorProfileSimple?>,
    showCreateDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // Blank optional fields are sent as null, so an about text of "   " reaches the repository as
    // null rather than whitespace.
    val result = repository.createProfile(
        CreateEducatorProfileSimpleRequest(
            userId = authUserId,
            fullName = fullName,
            about = about.ifBlank { null },
            phoneNumber = phoneNumber.ifBlank { null }
        )
    )
    result.onSuccess {
        currentProfile.value = it
        showCreateDialog.value = false
        // The callback runs only after the new profile is stored and the dialog is hidden.
        onProfileCreated?.invoke()
    }.onFailure {
        errorMessage.value = it.message
        // The dialog closes on failure too, so the message in errorMessage is what the user sees.
        showCreateDialog.value = false
    }
}

// Bottom sheet states, passed on in the order loadMoreLeaderboard takes them
internal suspend fun loadMoreLeaderboardAction(
    repository: AttendanceRepository,
    classroomId: String,
    firstState: MutableState<Boolean>,
    secondState: MutableState<Boolean?>,
    thirdState: MutableState<Period>,
    fourthState: MutableState<Semester>,
    fifthState: MutableState<Int>,
    sixthState: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    seventhState: MutableState<Int?>
) {
    // Results appear only through what loadMoreLeaderboard writes into these states; this wrapper
    // adds no handling of its own.
    loadMoreLeaderboard(
        repository,
        classroomId,
        firstState,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        sixthState,
        seventhState
    )
}

internal suspend fun refreshClassroomSettingsAction(
    repository: ClassroomRepository,
    classroomId: String,
    isLoading: MutableState<Boolean>,
    refreshTrigger: MutableState<Int>,
    attendanceThreshold: MutableIntState,
    submissionThreshold: MutableIntState,
    tempAttendanceValue: MutableState<String>,
    tempSubmissionValue: MutableState<String>,
    errorMessage: MutableState<String?>
) {
    isLoading.value = true
    // Force refresh from API once a refresh was requested
    val result = if (refreshTrigger.value > 0) {
        println("🔄 Force refreshing classroom data...")
        // A trigger of 0 reads through getClassroom, while any positive count, such as 1 after one
        // refresh request, calls refreshClassroom.
        repository.refreshClassroom(classroomId)
    } else {
        repository.getClassroom(classroomId)
    }

    result.onSuccess { classroom ->
        attendanceThreshold.intValue = classroom.attendanceDayThreshold
        submissionThreshold.intValue = classroom.submissionDayThreshold
        // Update temp values for UI
        tempAttendanceValue.value = attendanceThreshold.intValue.toString()
        tempSubmissionValue.value = submissionThreshold.intValue.toString()
        // A successful load clears an error left by an earlier failure.
        errorMessage.value = null
        println("✅ Loaded classroom settings: attendance=${classroom.attendanceDayThreshold}, submission=${classroom.submissionDayThreshold}")
    }.onFailure { error ->
        errorMessage.value = "Gagal memuat pengaturan: ${error.message}"
        println("❌ Error loading classroom: ${error.message}")
    }

    // This runs after either branch.
    isLoading.value = false
}
