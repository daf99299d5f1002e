package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.loadMoreLeaderboard
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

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
    // Blank about or phone text is sent as null rather than as an empty string.
    val result = repository.createProfile(
        CreateEducatorProfileSimpleRequest(
            authUserId = authUserId,
            fullName = fullName,
            about = about.ifBlank { null },
            phoneNumber = phoneNumber.ifBlank { null }
        )
    )
    // The profile is stored before onProfileCreated runs, so the callback already sees it.
    result.onSuccess {
        currentProfile.value = it
        showCreateDialog.value = false
        onProfileCreated?.invoke()
    }.onFailure {
        errorMessage.value = it.message
        // The dialog also closes on failure, and the message is left for the screen to show.
        showCreateDialog.value = false
    }
}

// Bottom sheet states, passed on in the order loadMoreLeaderboard takes them
internal suspend fun loadMoreLeaderboardAction(
    repository: AttendanceRepository,
    classroomId: String,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    fourthState: MutableState<*>,
    fifthState: MutableState<*>,
    sixthState: MutableState<*>,
    seventhState: MutableState<*>
) {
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
        // A successful load clears any earlier error.
        errorMessage.value = null
        println("✅ Loaded classroom settings: attendance=${classroom.attendanceDayThreshold}, submission=${classroom.submissionDayThreshold}")
    }.onFailure { error ->
        errorMessage.value = "Gagal memuat pengaturan: ${error.message}"
        println("❌ Error loading classroom: ${error.message}")
    }

    // Runs after either outcome of the Result.
    isLoading.value = false
}

/**
 * Returns without touching any loading flag when there is no auth user id. Otherwise it runs three
 * steps in order, and only a full pass sets hasLoadedInitialData.
 */
internal suspend fun EducatorDashboardViewModel.loadInitialDataAction() {
    coroutineScope {
        val authUserId = authManager.getCurrentAuthUserId() ?: return@coroutineScope
        println("📍 EducatorDashboardViewModel: Loading initial data (fresh load)...")
        try {
            // Set all loading flags to true
            _isInitialLoadingClassrooms.value = true
            _isInitialLoadingGroups.value = true
            _isInitialLoadingAgenda.value = true
            _isInitialLoadingWarnings.value = true
            _isLoadingAssignments.value = true

            // Step 1: Load classrooms and groups in PARALLEL (independent)
            val classroomsDeferred = async { loadClassrooms(authUserId) }
            val groupsDeferred = async { loadGroups(authUserId) }
            awaitAll(classroomsDeferred, groupsDeferred)
            println("📊 EducatorDashboardViewModel: After Step 1 - Classrooms: ${_classrooms.value.size}, Groups: ${_groups.value.size}")

            // Step 2: Load agenda (after classrooms/groups are loaded)
            if (_classrooms.value.isEmpty() && _groups.value.isEmpty()) {
                _isInitialLoadingAgenda.value = false
                println("📍 EducatorDashboardViewModel: No classrooms or groups, skipping agenda load")
            } else {
                println("📊 EducatorDashboardViewModel: Loading agenda with ${_classrooms.value.size} classrooms and ${_groups.value.size} groups")
                try {
                    loadUnifiedAgendaWithCache(authUserId)
                    println("✅ EducatorDashboardViewModel: Agenda loaded successfully with ${_unifiedAgendaItems.value.size} items")
                } catch (e: kotlinx.coroutines.CancellationException) {
                    println("⚠️ EducatorDashboardViewModel: Agenda loading cancelled")
                    throw e
                } catch (e: Exception) {
                    println("❌ EducatorDashboardViewModel: Failed to load agenda - ${e.message}")
                    e.printStackTrace()
                }
                _isInitialLoadingAgenda.value = false
            }

            // Step 3: Load remaining data in PARALLEL (all independent)
            val studentsDeferred = async { loadStudents(authUserId) }
            val attendanceDeferred = async { loadAbsentStudents(authUserId) }
            val assignmentsDeferred = async { loadAssignments(authUserId) }
            val submissionsDeferred = async { loadSubmissions(authUserId) }
            awaitAll(studentsDeferred, attendanceDeferred, assignmentsDeferred, submissionsDeferred)

            _isInitialLoadingWarnings.value = false
            _isLoadingAssignments.value = false
            // Reached only after all three steps finish.
            hasLoadedInitialData = true

            println("✅ EducatorDashboardViewModel: Initial data loaded and cached")
        } catch (e: kotlinx.coroutines.CancellationException) {
            println("⚠️ EducatorDashboardViewModel: Initial data loading cancelled")
            throw e
        } catch (e: Exception) {
            // Clears every loading flag so the screen leaves its loading state.
            // hasLoadedInitialData stays false, so a later call loads again.
            println("❌ EducatorDashboardViewModel: Failed to load initial data - ${e.message}")
            _isInitialLoadingClassrooms.value = false
            _isInitialLoadingGroups.value = false
            _isInitialLoadingAgenda.value = false
            _isInitialLoadingWarnings.value = false
            _isLoadingAssignments.value = false
        }
    }
}
