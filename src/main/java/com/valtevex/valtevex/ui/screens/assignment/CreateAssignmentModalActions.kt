/*
 * Suspend helpers that carry out the actions of an assignment or classroom screen. Each one takes
 * Compose state holders, calls a repository that returns a Kotlin Result, and writes the outcome
 * back into those holders: data, an error message and a busy flag. Input checks that can stop
 * early run before the busy flag is set, so a rejected call leaves that flag untouched. On
 * success, the helpers that take callbacks invoke them only after their state has been written.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

/**
 * Does nothing unless the selection dialog is open and the target type is AYAT or PAGES. It
 * fetches the current page and then its neighbours one after another. A failed fetch leaves that
 * state holder with whatever value it held before.
 */
private suspend fun loadQuranPages(
    quranRepository: QuranRepository,
    showQuranSelectionDialog: MutableState<Boolean>,
    targetType: MutableState<TargetType?>,
    currentPageNumber: MutableState<Int>,
    isLoadingQuranData: MutableState<Boolean>,
    quranPageData: MutableState<QuranPageModel?>,
    isLoadingAdjacentPages: MutableState<Boolean>,
    previousPageData: MutableState<QuranPageModel?>,
    nextPageData: MutableState<QuranPageModel?>,
) {
    if (!showQuranSelectionDialog.value || (targetType.value != TargetType.AYAT && targetType.value != TargetType.PAGES)) {
        return
    }

    println("📖 Loading Quran data for page ${currentPageNumber.value}")
    isLoadingQuranData.value = true

    val current = quranRepository.getQuranPage(currentPageNumber.value)
    if (current.isSuccess) {
        quranPageData.value = current.getOrNull()
        println("✅ Loaded current page ${currentPageNumber.value}")
    }

    isLoadingAdjacentPages.value = true
    // There is no previous page to fetch at page 1, so previousPageData keeps its prior value in
    // that case.
    if (currentPageNumber.value > 1) {
        val prev = quranRepository.getQuranPage(currentPageNumber.value - 1)
        if (prev.isSuccess) {
            previousPageData.value = prev.getOrNull()
            println("✅ Loaded previous page ${currentPageNumber.value - 1}")
        }
    }

    // Pages are bounded at 604 here. When currentPageNumber is 604, no next page is requested and
    // nextPageData is left as it was.
    if (currentPageNumber.value < 604) {
        val next = quranRepository.getQuranPage(currentPageNumber.value + 1)
        if (next.isSuccess) {
            nextPageData.value = next.getOrNull()
            println("✅ Loaded next page ${currentPageNumber.value + 1}")
        }
    }

    // Both flags are cleared only after all three sequential requests finish, so
    // isLoadingQuranData stays true while the neighbours load as well.
    isLoadingQuranData.value = false
    isLoadingAdjacentPages.value = false
}

/**
 * Copies the assignment with the edited fields and saves the copy. onSuccess receives the
 * assignment the repository returned, not the local copy.
 */
internal suspend fun updateAssignmentDetails(
    assignment: Assignment,
    assignmentRepository: AssignmentRepository,
    dueDate: MutableState<String>,
    errorMessage: MutableState<String?>,
    isSaving: MutableState<Boolean>,
    priority: MutableState<AssignmentPriority>,
    description: MutableState<String?>,
    notes: MutableState<String>,
    onSuccess: (Assignment) -> Unit,
) {
    // An empty due date stops here, before isSaving is set or any request is sent.
    if (dueDate.value.isEmpty()) {
        errorMessage.value = "Silakan pilih tanggal jatuh tempo"
        return
    }

    isSaving.value = true
    errorMessage.value = null

    // An empty notes string is stored as null, while the quality target is kept as it is.
    val updatedAssignment = assignment.copy(
        dueDate = dueDate.value,
        priority = priority.value,
        qualityTarget = description.value,
        additionalNotes = notes.value.takeIf { it.isNotEmpty() }
    )

    val result = assignmentRepository.updateAssignment(updatedAssignment)
    // isSaving is cleared before the result is inspected, so it resets for both success and
    // failure.
    isSaving.value = false

    if (result.isSuccess) {
        val saved = result.getOrNull()
        println("✅ Assignment updated: ${saved?.assignmentId}")
        // A success that carries a null value does not invoke onSuccess.
        saved?.let(onSuccess)
    }
    result.exceptionOrNull()?.let {
        errorMessage.value = "Gagal memperbarui tugas: ${it.message}"
        println("❌ Failed to update assignment: ${it.message}")
    }
}

/**
 * After a save, the displayed thresholds are set from the classroom the server returned rather
 * than from the arguments. This keeps them in step with what was stored.
 */
internal suspend fun saveReminderThresholds(
    classroomRepository: ClassroomRepository,
    classroomId: String,
    attendanceDayThreshold: Int,
    submissionDayThreshold: Int,
    onSave: () -> Unit,
    currentAttendanceDayThreshold: MutableIntState,
    currentSubmissionDayThreshold: MutableIntState,
    successAnimationTrigger: MutableState<Int>,
    errorMessage: MutableState<String?>,
    isSaving: MutableState<Boolean>,
) {
    isSaving.value = true
    val result = classroomRepository.updateReminderThresholds(
        classroomId = classroomId,
        attendanceDayThreshold = attendanceDayThreshold,
        submissionDayThreshold = submissionDayThreshold
    )

    if (result.isSuccess) {
        // Relies on a successful result always carrying a non-null classroom.
        val updatedClassroom = result.getOrNull()!!
        currentAttendanceDayThreshold.intValue = updatedClassroom.attendanceDayThreshold
        currentSubmissionDayThreshold.intValue = updatedClassroom.submissionDayThreshold
        errorMessage.value = null
        // Each increment restarts the success animation
        successAnimationTrigger.value = successAnimationTrigger.value + 1
        println("✅ Successfully saved reminder thresholds: attendance=${updatedClassroom.attendanceDayThreshold}, submission=${updatedClassroom.submissionDayThreshold}")
        // onSave runs only after the state holders hold the saved values.
        onSave()
    }

    result.exceptionOrNull()?.let {
        errorMessage.value = "Gagal menyimpan pengaturan: ${it.message}"
        println("❌ Error saving reminder thresholds: ${it.message}")
    }
    // Reached on both paths, so the busy flag clears whether the save succeeded or failed.
    isSaving.value = false
}

/**
 * Stores the slider value as a whole number. roundToInt maps 12.4f to 12 and 12.5f to 13, and the
 * result is widened to Long for the request.
 */
private suspend fun saveSubmissionTarget(
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    classroomId: String,
    submissionTarget: MutableFloatState,
    onSaveComplete: () -> Unit,
    onNavigateBack: () -> Unit,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    // Without an authenticated user, an error is shown and no request is made. isSaving is never
    // set in that case.
    val userId = authManager.getCurrentAuthUserId()
    if (userId == null) {
        errorMessage.value = "User tidak terautentikasi"
        return
    }

    isSaving.value = true
    errorMessage.value = null

    val request = UpdateClassroomRequest(
        submission_target = submissionTarget.floatValue.roundToInt().toLong()
    )

    println("🔄 TargetSettingsScreen: Updating submission target to ${submissionTarget.floatValue.roundToInt()}")

    val result = classroomRepository.updateClassroom(classroomId, request)
    if (result.isSuccess) {
        val updatedClassroom = result.getOrNull()!!
        println("✅ TargetSettingsScreen: Successfully updated submission target in database")
        println("   - New target: ${updatedClassroom.submissionTarget}")

        // Update cache with the updated classroom data
        CacheManager.put(CacheKeys.classroom(classroomId), updatedClassroom)
        println("✅ TargetSettingsScreen: Updated classroom cache with new submission target")

        // The busy flag is cleared before the callbacks run. onSaveComplete always runs before
        // onNavigateBack.
        isSaving.value = false
        onSaveComplete()
        onNavigateBack()
    }
    result.exceptionOrNull()?.let { error ->
        println("❌ TargetSettingsScreen: Failed to update submission target: ${error.message}")
        errorMessage.value = error.message ?: "Gagal menyimpan target"
        isSaving.value = false
    }
}


/**
 * Turns the selected period into request parameters, fetches the group trend analysis and stores
 * it. Both Result failures and thrown exceptions end up in errorMessage.
 */
private suspend fun loadGroupTrendAnalysis(
    memorizationRepository: MemorizationRepository,
    classroomId: String,
    isRefreshing: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>,
    trendAnalysis: MutableState<ClassroomTrendAnalysis?>,
) {
    isRefreshing.value = true
    errorMessage.value = null

    val periodType: String
    val periodYear: Int
    val periodNumber: Int?
    when (selectedPeriod.value) {
        // Semester mode sends the year and the number of the chosen Semester. For example, a
        // semester with year 2 and number 1 sends year 2 with semester 1.
        Period.SEMESTER -> {
            periodType = "semester"
            periodYear = selectedSemester.value.year
            periodNumber = selectedSemester.value.number
        }
        // MONTHLY is sent the same way as YEARLY, as "year" with no semester number. The request
        // it makes is identical to a yearly one for the same selectedYear.
        Period.YEARLY, Period.MONTHLY -> {
            periodType = "year"
            periodYear = selectedYear.value
            periodNumber = null
        }
    }

    try {
        val result = memorizationRepository.getGroupTrendAnalysis(
            groupId = classroomId,
            year = periodYear,
            periodType = periodType,
            semester = periodNumber
        )
        if (result.isSuccess) {
            // On failure, trendAnalysis keeps its previous value, and only errorMessage changes.
            trendAnalysis.value = result.getOrNull()
        }
        result.exceptionOrNull()?.let { errorMessage.value = it.message }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        errorMessage.value = e.message
    }

    // Reached after success, after a Result failure or after a caught non-cancellation exception.
    isRefreshing.value = false
}
