/*
 * Top-level suspend helpers that fetch data through repositories or view models and write the
 * outcome into Compose state holders or view-model state flows. None of them keeps state of its
 * own: each receives its collaborators as parameters and must be called from a coroutine. Most
 * follow the same path: raise a loading flag, call a suspend repository method that returns a
 * Result, then publish either the data or an error message and clear the flag. Some hand follow-up
 * work, such as a list reload, a snackbar or parallel loads, to a CoroutineScope passed in by the
 * caller.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.auth.AuthUserInfo
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.Feedback
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.ReviewAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.model.StudentWithClassroom
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.shared.util.NetworkConnectivity
import com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceViewModel
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.datetime.LocalDate

/**
 * Fetches the view model's classroom roster and publishes only ACTIVE students, so 5 students with
 * 2 inactive show 3. isLoading ends false on the success, failure and exception paths.
 */
private suspend fun loadStudentsForAttendance(
    viewModel: AttendanceViewModel,
    schedule: ClassroomSchedule
) {
    try {
        val result = viewModel.studentRepository.getStudentsByClassroom(viewModel.classroom.classroomId)

        // A failed Result clears the student list instead of keeping a previous one. The message
        // embeds the exception's text.
        if (result.isFailure) {
            viewModel._uiState.value = viewModel._uiState.value.copy(
                students = emptyList(),
                isLoading = false,
                error = "Gagal memuat siswa: ${result.exceptionOrNull()?.message}"
            )
            return
        }

        // This cannot throw, because the failure case already returned above.
        val allStudents = result.getOrThrow()
        // Filter to show only ACTIVE students for attendance
        val activeStudents = allStudents.filter { it.status == StudentStatus.ACTIVE }
        // Existing attendance is matched against the filtered list, so inactive students never get
        // attendance entries. It runs before the students are published.
        viewModel.loadExistingAttendance(schedule, activeStudents)
        viewModel._uiState.value = viewModel._uiState.value.copy(students = activeStudents, isLoading = false)

    } catch (e: Exception) {
        // This catches anything thrown by the repository or by loadExistingAttendance. It uses a
        // different message prefix from the Result-failure branch.
        viewModel._uiState.value = viewModel._uiState.value.copy(
            students = emptyList(),
            isLoading = false,
            error = "Terjadi kesalahan: ${e.message}"
        )
    }
}

/**
 * Opens the share flow for the KSID text. onShared runs only on success. On failure this suspends
 * while the snackbar is shown, until it is dismissed.
 */
private suspend fun shareKsid(
    shareService: ShareService,
    ksid: String,
    onShared: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    val result = shareService.shareText(
        title = "Bagikan KSID",
        text = ksid
    )
    if (result.isSuccess) {
        onShared()
    }
    // exceptionOrNull is non-null only for a failed Result, so exactly one of the two branches
    // above runs.
    result.exceptionOrNull()?.let { error ->
        snackbarHostState.showSnackbar(
            message = "Gagal membagikan: ${error.message}"
        )
    }
}

/**
 * Requires a non-empty classrooms list, because first() throws on an empty list.
 */
private suspend fun loadDefaultClassroom(
    userPreferences: UserPreferences,
    classrooms: State<List<Classroom>>,
    selectedClassroom: MutableState<Classroom?>,
    classroomReady: MutableState<Boolean>
) {
    val savedClassroomId = userPreferences.getLastSelectedClassroomId()
    // With a saved id "B" and classrooms [A, B], B is chosen. With no saved id, or one not in the
    // list, A is chosen. The choice is saved back, so a stale id is replaced.
    val default = classrooms.value.find { it.classroomId == savedClassroomId }
        ?: classrooms.value.first()

    // Save the default selection
    userPreferences.setLastSelectedClassroomId(default.classroomId)
    // The selection is assigned before the ready flag, so code gated on classroomReady already
    // sees a selected classroom.
    selectedClassroom.value = default
    classroomReady.value = true
}

/**
 * Asks the repository to set the member's role to "admin" and reports the outcome through the view
 * model's info UI state. The two if blocks are mutually exclusive.
 */
private suspend fun promoteMemberToAdmin(
    viewModel: GroupDetailViewModel,
    member: Member
) {
    val result = viewModel.groupRepository.updateMemberRole(
        memberId = member.memberId,
        role = "admin"
    )

    // On success, members and the admin count are reloaded before the message is set. The message
    // prefers the educator profile's full name and falls back to displayName. The previous error
    // is cleared.
    if (result.isSuccess) {
        println("✅ Promoted ${member.displayName} to admin")
        // Reload members to reflect the change
        viewModel.reloadInfoMembers()
        viewModel.loadAdminCount(true)
        // Show success message
        viewModel.setInfoUiState(viewModel.getInfoUiState().copy(
            successMessage = "${member.educatorProfile?.fullName ?: member.displayName} berhasil dijadikan admin",
            error = null
        ))
    }

    // On failure, any earlier success message is cleared, so only the error is shown.
    if (result.isFailure) {
        val error = result.exceptionOrNull()
        println("❌ Failed to promote member: ${error?.message}")
        viewModel.setInfoUiState(viewModel.getInfoUiState().copy(
            successMessage = null,
            error = "Gagal mengubah role: ${error?.message}"
        ))
    }
}

/**
 * Returns the repository's review Result unchanged. On success it starts a reload of the
 * reviewer's pending requests on the given scope without waiting for it, so the caller gets the
 * Result before the list refreshes.
 */
private suspend fun reviewAbsenceRequest(
    repository: AbsencePermissionRepository,
    absenceRequest: AbsencePermissionRequest,
    request: ReviewAbsencePermissionRequest,
    scope: CoroutineScope,
    reviewerId: String,
    absenceRequests: MutableState<List<AbsencePermissionRequest>>
): Result<AbsencePermissionRequest> =
    repository.reviewAbsenceRequest(absenceRequest.requestId, request)
        .onSuccess {
            // Reload the request list after a successful review
            scope.launch {
                // A failed reload is ignored, which leaves the previous list in place.
                repository.getPendingRequests(reviewerId).onSuccess { absenceRequests.value = it }
            }
        }

/**
 * Loads linked students only when there is a parent id, no students are held yet and nothing was
 * pre-loaded. Any one of these three conditions skips the load.
 */
private suspend fun loadParentStudents(
    parentUserId: String?,
    userPreferences: UserPreferences,
    parentStudentRepository: ParentStudentRepository,
    linkedStudents: State<List<StudentWithClassroom>>,
    isDataPreLoaded: State<Boolean>
) {
    // Only load if data wasn't pre-loaded during login
    if (parentUserId == null || linkedStudents.value.isNotEmpty() || isDataPreLoaded.value) {
        println("📍 ParentDashboard: Data already pre-loaded (${linkedStudents.value.size} students)")
        return
    }
    // Get last selected student from preferences with priority
    val lastSelectedStudentId = userPreferences.getLastSelectedStudentId()
    println("📍 ParentDashboard: Data not pre-loaded, loading linked students for parent: $parentUserId (last selected: $lastSelectedStudentId)")
    // The last selected student id is passed so the repository can favour it. This function writes
    // no state itself and discards whatever the call returns.
    parentStudentRepository.loadLinkedStudentsWithPreferred(parentUserId, lastSelectedStudentId)
}

/**
 * Sets the loading flag, then replaces the list only on success. On failure the previous list
 * stays.
 */
private suspend fun loadCompletedZiyadah(
    completedZiyadahRepository: CompletedZiyadahRepository,
    studentId: String,
    isLoading: MutableState<Boolean>,
    completedZiyadahList: MutableState<List<CompletedZiyadah>>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    isLoading.value = true
    
    val result = completedZiyadahRepository.getCompletedZiyadahByStudent(studentId)
    result.fold(
        onSuccess = { completedList ->
            completedZiyadahList.value = completedList
            isLoading.value = false
        },
        onFailure = {
            isLoading.value = false
            // Show error snackbar
            scope.launch {
                // The snackbar is launched on the caller's scope, so this function returns without
                // waiting for it to be dismissed, unlike shareKsid.
                snackbarHostState.showSnackbar("Failed to load completed Ziyadah")
            }
        }
    )
}

/**
 * The activity filter is recorded at once, while the old items stay visible until the new page
 * arrives.
 */
private suspend fun loadActivityTimeline(
    viewModel: StudentDetailViewModel,
    filter: String,
    scope: CoroutineScope
) {
    // Preserve existing data while loading the new filter
    viewModel._activityState.update {
        it.copy(
            isLoading = true,
            errorMessage = null,
            activityFilter = filter
        )
    }

    try {
        println("📖 ViewModel: Loading activity timeline for student: ${viewModel.studentId} (filter: $filter)")

        // Load timeline and assignments in parallel
        val timelineDeferred = scope.async { viewModel.loadActivityTimelineResult(filter) }
        val assignmentsDeferred = scope.async { viewModel.loadActiveAssignments() }

        // Awaiting the timeline first does not delay assignments, which are already running. An
        // exception from either deferred surfaces here and is handled by the catch blocks.
        val timelineResult = timelineDeferred.await()
        val assignmentsResult = assignmentsDeferred.await()

        // Success replaces the items and the pagination cursor together, so nextCursor and hasMore
        // always describe the shown page. Photos are requested only after the items are published.
        timelineResult.onSuccess { page ->
            println("✅ ViewModel: Activity timeline loaded - ${page.items.size} items")
            viewModel._activityState.update {
                it.copy(
                    activityItems = page.items,
                    nextCursor = page.nextCursor,
                    hasMore = page.hasMore
                )
            }
            viewModel.loadPhotosForActivities(page.items)
        }.onFailure { error ->
            println("❌ ViewModel: Failed to load activity timeline - ${error.message}")
            viewModel._activityState.update { it.copy(errorMessage = error.message) }
        }

        // An assignment failure is only logged and keeps the previously shown assignments, without
        // setting errorMessage.
        assignmentsResult.onSuccess { assignments ->
            println("✅ ViewModel: Active assignments loaded - ${assignments.size} items")
            viewModel._activityState.update { it.copy(activeAssignments = assignments) }
        }.onFailure { error ->
            println("⚠️ ViewModel: Failed to load active assignments - ${error.message}")
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates to the caller instead of being shown as an
        // error. The finally block still clears isLoading.
        throw e
    } catch (e: Exception) {
        println("❌ ViewModel: Exception loading activity timeline - ${e.message}")
        viewModel._activityState.update { it.copy(errorMessage = e.message) }
    } finally {
        // This runs on every exit, including rethrown cancellation, so the loading indicator
        // cannot stay on.
        viewModel._activityState.update { it.copy(isLoading = false) }
    }
}

private suspend fun loadReadingSession(
    viewModel: StudentDetailViewModel,
    sessionId: String
) {
    // isLoadingSession is cleared on every path below: success, either failure, or an exception.
    viewModel._activityState.update { it.copy(isLoadingSession = true) }
    try {
        val sessionResult = viewModel.readingGuidanceRepository.getSession(sessionId)
        if (sessionResult.isSuccess) {
            val session = sessionResult.getOrThrow()
            // The session is published before the annotations are fetched. It stays shown even if
            // the annotation load fails.
            viewModel._activityState.update { it.copy(readingSession = session) }

            val annotationsResult = viewModel.readingGuidanceRepository.getAnnotationsByEvaluation(sessionId)
            if (annotationsResult.isSuccess) {
                val annotations = annotationsResult.getOrThrow()
                // The annotations are indexed by page. For example, annotations on pages 1, 1 and
                // 3 become {1: [a, b], 3: [c]}.
                val annotationsByPage = annotations.groupBy { it.pageNumber }
                viewModel._activityState.update {
                    it.copy(annotationsByPage = annotationsByPage, isLoadingSession = false)
                }
                println("✅ Loaded ${annotations.size} annotations for session $sessionId")
            } else {
                println("❌ Failed to load annotations: ${annotationsResult.exceptionOrNull()?.message}")
                viewModel._activityState.update { it.copy(isLoadingSession = false) }
            }
        } else {
            println("❌ Failed to load session: ${sessionResult.exceptionOrNull()?.message}")
            viewModel._activityState.update { it.copy(isLoadingSession = false) }
        }
    } catch (e: Exception) {
        println("❌ Error loading reading session detail: ${e.message}")
        viewModel._activityState.update { it.copy(isLoadingSession = false) }
    }
}

/**
 * This never sets isLoading to true itself, so the caller raises it before calling. Each path here
 * clears it.
 */
private suspend fun loadFeedback(
    authManager: AuthManager,
    feedbackRepository: FeedbackRepository,
    feedbackList: MutableState<List<Feedback>>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // Without an authenticated user the repository is never called.
    val userId = authManager.getCurrentAuthUserId()
    if (userId == null) {
        errorMessage.value = "User not authenticated"
        isLoading.value = false
        return
    }

    feedbackRepository.getFeedbackByUser(userId)
        .onSuccess { feedbacks ->
            feedbackList.value = feedbacks
            isLoading.value = false
        }
        .onFailure { error ->
            errorMessage.value = error.message ?: "Terjadi kesalahan"
            isLoading.value = false
        }
}
