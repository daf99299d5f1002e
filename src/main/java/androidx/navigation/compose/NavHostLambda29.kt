/*
 * Runs one of many unrelated suspend tasks, picked by classId when invoke is called. The tasks
 * include stepping a navigation transition, restoring a session from tokens, calling repositories
 * and writing the outcome into Compose state, and loading a drawable as a bitmap. The four Any?
 * fields are cast to different types in each branch, so whoever builds an instance must pass the
 * classId together with objects of exactly the types that branch casts to; a mismatch throws
 * ClassCastException when invoke runs. Only branches 0, 2 and 8 and the else branch read param.
 * Branches 2 and 8 return their Result, the else branch returns an ImageBitmap, and every other
 * branch returns Unit.
 */
package androidx.navigation.compose

import android.util.Log
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import com.valtevex.valtevex.MainActivity
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.model.toClassroomSchedule
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DefaultAndroidResourceReader
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ImageCache
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.getResourceItemByEnvironment
import org.jetbrains.compose.resources.loadImage
import org.jetbrains.compose.resources.toImageBitmap
import org.koin.android.ext.android.inject

/**
 * The generic casts below, such as MutableState<Boolean>, only check the raw type at runtime, so a
 * state holding the wrong element type is not caught at the cast but fails later where its value
 * is used.
 */
@Suppress("UNCHECKED_CAST")
class `NavHostKt$NavHost$29$1` (
    val classId: Int,
    var L0: Any?,
    var transitionState: Any?,
    val backStackEntry: Any?,
    val transition: Any?,
    // Year whose points are loaded in case 18
    val label0: Int = 0,
) : suspend (Any?) -> Any? {

    /**
     * The outcome reaches callers through writes to the passed MutableState objects, through
     * callbacks and view-model calls, and through the return value in the branches noted above.
     * Failures are mostly only printed.
     */
    override suspend fun invoke(param: Any?): Any? {
        // Any classId outside 0 to 21, including a negative one, falls through to the else branch
        // and is treated as a drawable load.
        when (classId) {
            0 -> {
                // NavHost - Animate transition
                val currentTransition = transitionState as androidx.compose.animation.core.SeekableTransitionState<androidx.navigation.NavBackStackEntry>
                val targetState = backStackEntry as androidx.navigation.NavBackStackEntry
                // In this branch param must be the CoroutineScope used to launch each seek step.
                val scope = param as kotlinx.coroutines.CoroutineScope
                val transition = this.transition as Transition<*>

                // When the seekable state is not yet at the target entry, it is animated all the
                // way there. Otherwise the current seek fraction is animated back to 0 against the
                // same target.
                if (currentTransition.currentState != targetState) {
                    currentTransition.animateTo(targetState)
                } else {
                    // The division is on Longs and truncates, so a transition of 300_000_000 ns
                    // gives 300 ms, and anything under 1 ms gives 0.
                    val totalDuration = transition.totalDurationNanos / 1_000_000 // Convert to ms
                    // The duration is scaled by how far the seek has gone. With 300 ms in total
                    // and a fraction of 0.4, the tween lasts (0.4 * 300).toInt() = 120 ms, and a
                    // fraction of 0 gives a 0 ms tween.
                    animate(
                        currentTransition.fraction,
                        0f,
                        animationSpec = tween((currentTransition.fraction * totalDuration).toInt())
                    ) { fraction, _ ->
                        scope.launch {
                            // seekTo suspends, but the animate frame callback does not, so each
                            // frame launches its own coroutine in the scope to apply that frame's
                            // fraction.
                            currentTransition.seekTo(fraction, targetState)
                        }
                    }
                }
            }
            1 -> {
                // MainActivity - Restore session from deep link tokens
                try {
                    // A failed cast here or a failed injection below throws and is caught by the
                    // catch at the end of this branch, which only logs it.
                    val activity = transitionState as MainActivity
                    // Koin's inject is a lazy delegate, so the AuthManager lookup happens on its
                    // first use in the restore call, not on this line.
                    val authManager: AuthManager by activity.inject()

                    android.util.Log.d("DeepLink", "🔄 Restoring session with tokens...")
                    // The access token and the refresh token travel in two of the Any? fields and
                    // must both be Strings.
                    val accessToken = backStackEntry as String
                    val refreshToken = transition as String
                    // The Result from the restore call is only logged. A failed Result goes to
                    // onFailure, while the catch below sees only thrown exceptions.
                    authManager.restoreSessionFromTokens(accessToken, refreshToken)
                        .onSuccess {
                            Log.d("DeepLink", "🎉 Session restored successfully!")
                            Log.d("DeepLink", "✅ Apple Sign-In successful!")
                        }
                        .onFailure { e ->
                            Log.e("DeepLink", "❌ Failed to restore session: ${e.message}")
                        }
                } catch (e: Exception) {
                    android.util.Log.e("DeepLink", "❌ Error restoring session: ${e.message}")
                }
            }
            2 -> {
                // GroupAttendanceBottomSheet - Create absence request
                val request = param as com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
                println("🌐 GroupAttendanceBottomSheet: Creating absence request...")
                val result = (transitionState as com.valtevex.valtevex.shared.repository.AbsencePermissionRepository).createAbsenceRequest(request)
                // On success, the refresh state is reset to null before the callback runs, so the
                // callback sees the cleared state.
                if (result.isSuccess) {
                    // The !! only throws if a successful Result holds null.
                    val requestData = result.getOrNull()!!
                    println("✅ GroupAttendanceBottomSheet: Absence request created successfully: ${requestData.requestId}")
                    println("🔄 GroupAttendanceBottomSheet: Triggering UI refresh...")
                    val refreshTrigger = transition as MutableState<Any?>
                    refreshTrigger.value = null
                    (backStackEntry as () -> Unit)()
                }
                // A Result is either a success or a failure, so only one of these two blocks runs
                // for each call.
                val error = result.exceptionOrNull()
                if (error != null) {
                    println("❌ GroupAttendanceBottomSheet: Failed to create absence request - ${error.message}")
                }
                // Return result for caller
                return result
            }
            3 -> {
                // LoginScreen - Retry connection
                val hasInternet = transition as androidx.compose.runtime.MutableState<Boolean>
                val errorMessage = backStackEntry as androidx.compose.runtime.MutableState<String?>
                // The three states must be separate MutableState objects that the login UI reads.
                val isLoading = transitionState as androidx.compose.runtime.MutableState<Boolean>

                println("🔄 LoginScreen: Retrying connection check...")
                // Loading is turned on and any old error message is cleared before the check, so a
                // stale message is not shown while the check runs.
                isLoading.value = true
                errorMessage.value = null

                hasInternet.value = com.valtevex.valtevex.shared.util.NetworkConnectivity.isConnected()
                // Loading is turned off on both outcomes. The error message is set only when the
                // check reports no connection.
                isLoading.value = false

                if (!hasInternet.value) {
                    println("❌ LoginScreen: Still no internet connection")
                    // This fixed user-facing message is the only error this branch writes, and it
                    // is written only when still offline.
                    errorMessage.value = "Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi."
                } else {
                    println("✅ LoginScreen: Internet connection restored")
                }
            }
            4 -> {
                // AttendanceViewModel - Load active schedule + pre-select closest to current time
                val vm = transition as com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceViewModel
                val today = backStackEntry as kotlinx.datetime.LocalDate

                try {
                    // Map kotlinx dayOfWeek to DayName
                    val dayName = when (today.dayOfWeek) {
                        kotlinx.datetime.DayOfWeek.MONDAY -> com.valtevex.valtevex.shared.model.DayName.MONDAY
                        kotlinx.datetime.DayOfWeek.TUESDAY -> com.valtevex.valtevex.shared.model.DayName.TUESDAY
                        kotlinx.datetime.DayOfWeek.WEDNESDAY -> com.valtevex.valtevex.shared.model.DayName.WEDNESDAY
                        kotlinx.datetime.DayOfWeek.THURSDAY -> com.valtevex.valtevex.shared.model.DayName.THURSDAY
                        kotlinx.datetime.DayOfWeek.FRIDAY -> com.valtevex.valtevex.shared.model.DayName.FRIDAY
                        kotlinx.datetime.DayOfWeek.SATURDAY -> com.valtevex.valtevex.shared.model.DayName.SATURDAY
                        kotlinx.datetime.DayOfWeek.SUNDAY -> com.valtevex.valtevex.shared.model.DayName.SUNDAY
                    }

                    // Check if classroom uses team schedule
                    val groupId = vm.classroom.groupId
                    // Group schedules are used only when the flag is set and groupId is non-null.
                    // A classroom with the flag set but no groupId falls back to its own classroom
                    // schedules.
                    val schedules = if (vm.classroom.isUsingTeamSchedule && groupId != null) {
                        println("📅 AttendanceViewModel: Loading active group schedules for group $groupId")
                        // A failed Result is rethrown, so the catch below fills error.
                        vm.scheduleRepository.getActiveGroupSchedulesForDay(groupId, dayName).fold(
                            onSuccess = { groupSchedules -> groupSchedules.map { it.toClassroomSchedule() } },
                            onFailure = { e ->
                                println("❌ AttendanceViewModel: Failed to load group schedules - ${e.message}")
                                throw e
                            }
                        )
                    } else {
                        println("📅 AttendanceViewModel: Loading active schedules for classroom ${vm.classroom.classroomId}")
                        // Both paths yield a List<ClassroomSchedule>. Group schedules are
                        // converted first with toClassroomSchedule, so the state update and the
                        // selection below treat them the same way.
                        vm.scheduleRepository.getActiveSchedulesForDay(
                            vm.classroom.classroomId,
                            dayName
                        ).fold(
                            onSuccess = { it },
                            onFailure = { e ->
                                println("❌ AttendanceViewModel: Failed to load classroom schedules - ${e.message}")
                                throw e
                            }
                        )
                    }

                    // Update state with active schedules
                    vm._uiState.value = vm._uiState.value.copy(todaySchedules = schedules, isLoading = false)

                    // Smart selection: Pre-select the schedule with the closest session time to current time
                    if (schedules.isNotEmpty()) {
                        // Selection runs only when the list is non-empty and a closest schedule is
                        // found. Otherwise the loaded list stays without a selection.
                        val closestSchedule = vm.findClosestScheduleToCurrentTime(schedules)
                        if (closestSchedule != null) {
                            vm.selectSchedule(closestSchedule)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a failed Result that was rethrown or an error from
                    // the selection after the list was stored, replaces the list with an empty one
                    // and stores the message.
                    vm._uiState.value = vm._uiState.value.copy(
                        todaySchedules = emptyList(),
                        isLoading = false,
                        error = "Terjadi kesalahan: ${e.message}"
                    )
                }
            }
            5 -> {
                // ClassroomStudentsSearch - Refresh classroom after adding student
                val refreshKey = transition as androidx.compose.runtime.MutableState<Int>
                // The classroom id for the refresh is a String in one field, and the repository is
                // cast from another.
                println("🔄 ClassroomStudentsSearch: Invalidating classroom cache after adding student")

                (L0 as com.valtevex.valtevex.shared.repository.ClassroomRepository).refreshClassroom(transitionState as String)

                // The key is bumped only after refreshClassroom returns, so code keyed on it
                // reloads after the cache refresh. The callback runs last.
                refreshKey.value += 1
                (backStackEntry as () -> Unit)()
            }
            6 -> {
                // ClassroomDetailViewModel - Refresh warnings
                val classroomId = transition as String
                val vm = backStackEntry as com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
                // The flag is set before any request, and the finally block clears it on every
                // path, including a thrown exception.
                vm._uiState.update { it.copy(isRefreshingWarnings = true) }
                println("🔄 ViewModel: Refreshing warnings...")
                try {
                    // The three requests run one after another, and each success updates only its
                    // own field. A failed Result is skipped without a log, because only thrown
                    // exceptions reach the catch.
                    vm.classroomRepository.getStudentWarnings(classroomId).onSuccess { warnings ->
                        vm._uiState.update { it.copy(studentWarnings = warnings) }
                        println("✅ ViewModel: Loaded ${warnings.size} warnings")
                    }
                    vm.classroomRepository.getWarningStatistics(classroomId).onSuccess { statistics ->
                        vm._uiState.update { it.copy(warningStatistics = statistics) }
                        println("✅ ViewModel: Loaded warning statistics")
                    }
                    // The second argument, 6, is passed through unchanged to getWarningTrend.
                    vm.classroomRepository.getWarningTrend(classroomId, 6).onSuccess { trend ->
                        vm._uiState.update { it.copy(warningTrend = trend) }
                        println("✅ ViewModel: Loaded warning trend")
                    }
                    // This line prints after all three calls return, even when some of their
                    // Results failed.
                    println("✅ ViewModel: Warnings refreshed")
                } catch (e: Exception) {
                    println("❌ ViewModel: Failed to refresh warnings: ${e.message}")
                } finally {
                    vm._uiState.update { it.copy(isRefreshingWarnings = false) }
                }
            }
            7 -> {
                // EducatorDashboard - Load initial data when mode is EDUCATOR
                val currentMode = transitionState as State<UserMode>
                val educatorTasks = backStackEntry as State<List<*>>
                val groupLeaderTasks = transition as State<List<*>>
                val viewModel = L0 as com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel

                // Initial data is loaded only when the mode is EDUCATOR and both task lists are
                // still empty. If either list has entries, nothing is loaded.
                if (currentMode.value == com.valtevex.valtevex.shared.model.UserMode.EDUCATOR &&
                    educatorTasks.value.isEmpty() && groupLeaderTasks.value.isEmpty()) {
                    println("📍 EducatorDashboard: Mode is EDUCATOR, data not pre-loaded, loading now...")
                    viewModel.loadInitialData()
                } else {
                    println("📍 EducatorDashboard: Mode is EDUCATOR, data already pre-loaded")
                }
            }
            8 -> {
                // EducatorDashboard - Create absence request
                val request = param as com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
                println("🌐 EducatorDashboard: Creating absence request...")
                val result = (transitionState as com.valtevex.valtevex.shared.repository.AbsencePermissionRepository).createAbsenceRequest(request)
                if (result.isSuccess) {
                    val requestData = result.getOrNull()!!
                    println("✅ EducatorDashboard: Absence request created successfully: ${requestData.requestId}")

                    // Trigger refresh through ViewModel
                    val refreshTrigger = transition as MutableState<Any?>
                    refreshTrigger.value = null
                    (backStackEntry as com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel).refreshAttendance()
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    println("❌ EducatorDashboard: Failed to create absence request - ${error.message}")
                }
                // Return result for caller
                return result
            }
            9 -> {
                // Fetch the student of an assignment
                val studentRepository = L0 as com.valtevex.valtevex.shared.repository.StudentRepository
                val assignment = transitionState as com.valtevex.valtevex.shared.model.Assignment

                // The student is looked up by the assignment's studentId.
                val result = studentRepository.getStudent(assignment.studentId)

                // On success the fetched student is stored (getOrNull may still give null) and
                // loading ends. On failure only loading ends, so the old student value stays.
                if (result.isSuccess) {
                    val fetchedStudent = result.getOrNull()
                    val studentState = backStackEntry as androidx.compose.runtime.MutableState<com.valtevex.valtevex.shared.model.Student?>
                    val loadingState = transition as androidx.compose.runtime.MutableState<Boolean>
                    studentState.value = fetchedStudent
                    loadingState.value = false
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    println("❌ Failed to fetch student: ${error.message}")
                    (transition as androidx.compose.runtime.MutableState<Boolean>).value = false
                }
            }
            10 -> {
                // TodayAttendanceBottomSheet - Direct check-in for a schedule
                val daySchedule = L0 as com.valtevex.valtevex.shared.model.GroupSchedule
                val attendanceError = transition as androidx.compose.runtime.MutableState<String?>
                val attendanceState = backStackEntry as androidx.compose.runtime.MutableState<String?>
                // A non-null attendance state marks a check-in already in progress, so a second
                // tap returns Unit at once and starts no second request.
                if (attendanceState.value != null) return Unit

                // The in-progress marker holds the scheduleId of the schedule being checked in,
                // and the previous error is cleared before the request.
                attendanceState.value = daySchedule.scheduleId
                attendanceError.value = null
                println("🌐 TodayAttendanceBottomSheet: Direct check-in for scheduleId=${daySchedule.scheduleId}")
                // The check-in itself is a suspend function passed in. This branch only manages
                // the state around it.
                val checkIn = transitionState as suspend (GroupSchedule) -> Result<MemberAttendance>
                val result = checkIn(daySchedule)
                if (result.isSuccess) {
                    val memberAttendance = result.getOrNull()!!
                    println("✅ TodayAttendanceBottomSheet: Check-in successful: ${memberAttendance.attendanceId}")
                    // The marker is cleared to null on success and on failure alike, which lets
                    // the next check-in through.
                    attendanceState.value = null
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    println("❌ TodayAttendanceBottomSheet: Check-in failed - ${error.message}")
                    // On failure, the exception message is shown, or the fixed fallback text if
                    // the message is null.
                    attendanceError.value = error.message ?: "Gagal menyimpan absensi"
                    attendanceState.value = null
                }
            }
            11 -> {
                // Cancel absence request
                val requestId = (transitionState as AbsencePermissionRequest).requestId
                // Branches 11, 12 and 13 share one pattern: success runs the callback and leaves
                // the loading state as it is, and failure only sets loading back to false.
                val result = (L0 as GroupRepository).cancelAbsenceRequest(requestId)
                if (result.isSuccess) {
                    (backStackEntry as () -> Unit)()
                }
                val isLoadingState = transition as androidx.compose.runtime.MutableState<Boolean>
                if (result.exceptionOrNull() != null) {
                    isLoadingState.value = false
                }
            }
            12 -> {
                // Cancel classroom join request
                val requestId = (transitionState as com.valtevex.valtevex.shared.model.ClassroomJoinRequest).requestId
                // Same pattern as branch 11, for a classroom join request.
                val result = (L0 as com.valtevex.valtevex.shared.repository.GroupRepository).cancelClassroomJoinRequest(requestId)
                if (result.isSuccess) {
                    (backStackEntry as () -> Unit)()
                }
                val isLoadingState = transition as androidx.compose.runtime.MutableState<Boolean>
                if (result.exceptionOrNull() != null) {
                    isLoadingState.value = false
                }
            }
            13 -> {
                // Cancel join request
                val requestId = (transitionState as com.valtevex.valtevex.shared.model.GroupMemberJoinRequest).requestId
                // Same pattern as branch 11, for a group member join request.
                val result = (L0 as GroupRepository).cancelJoinRequest(requestId)
                if (result.isSuccess) {
                    (backStackEntry as () -> Unit)()
                }
                val isLoadingState = transition as androidx.compose.runtime.MutableState<Boolean>
                if (result.exceptionOrNull() != null) {
                    isLoadingState.value = false
                }
            }
            14 -> {
                // ParentDashboard - Remove student
                val student = transitionState as com.valtevex.valtevex.shared.model.ParentStudent
                // With no parent id, the removing state is cleared and no request is made.
                val parentId = L0 as String?
                if (parentId == null) {
                    (transition as androidx.compose.runtime.MutableState<Any?>).value = null
                } else {
                    println("🗑️ ParentDashboard: Removing student ${student.displayName}")
                    // The outcome is only logged. The removing state below is cleared to null on
                    // both success and failure.
                    val result = (backStackEntry as com.valtevex.valtevex.shared.repository.ParentStudentRepository).removeStudent(parentId, student.studentId)
                    if (result.isSuccess) {
                        println("✅ ParentDashboard: Student removed successfully")
                    }
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        println("❌ ParentDashboard: Failed to remove student - ${error.message}")
                    }
                    // Clear removing state
                    (transition as androidx.compose.runtime.MutableState<Any?>).value = null
                }
            }
            15 -> {
                // ProfileScreen - Switch mode and navigate
                val newMode = transitionState as com.valtevex.valtevex.shared.model.UserMode
                // The current mode is used only in the log line.
                val currentMode = L0 as com.valtevex.valtevex.shared.model.UserMode
                println("🔄 ProfileScreen: Switching mode from $currentMode to $newMode")
                (backStackEntry as com.valtevex.valtevex.shared.manager.UserModeManager).setUserMode(newMode)
                println("✅ ProfileScreen: Mode switched, navigating to dashboard")
                (transition as () -> Unit)()
            }
            16 -> {
                // LiveReadingEvaluationScreen - Get educator_id from AuthManager
                val userIdState = transition as androidx.compose.runtime.MutableState<String>
                val authManager = transitionState as AuthManager
                val educatorIdState = backStackEntry as androidx.compose.runtime.MutableState<String>
                // A null educator id or auth user id becomes an empty string, so both states
                // always hold a non-null String afterwards.
                val educatorId = authManager.getCurrentEducatorId()
                educatorIdState.value = educatorId ?: ""
                val authUserId = authManager.getCurrentAuthUserId()
                userIdState.value = authUserId ?: ""
                // Only the educator id is tested for emptiness. An empty user id still takes the
                // success log.
                if (educatorIdState.value.isEmpty()) {
                    println("⚠️ LiveReadingEvaluationScreen: No educator_id found for current user")
                } else {
                    println("✅ LiveReadingEvaluationScreen: Using educator_id: ${educatorIdState.value}, user_id: ${userIdState.value}")
                }
            }
            17 -> {
                // StudentListScreen - Load students
                val classroomId = L0 as String
                val shouldRefreshState = backStackEntry as androidx.compose.runtime.MutableState<Boolean>
                // Loading runs only while the refresh flag is true. The flag is cleared only on
                // success, so after a failure the next invocation tries again.
                if (!shouldRefreshState.value) return Unit
                println("🔄 StudentListScreen: Loading students for classroom: $classroomId")
                val studentsResult = (transitionState as com.valtevex.valtevex.shared.repository.StudentRepository).getStudentsByClassroom(classroomId)
                if (studentsResult.isSuccess) {
                    val fetchedStudents = studentsResult.getOrNull()!!
                    val studentsState = transition as androidx.compose.runtime.MutableState<List<com.valtevex.valtevex.shared.model.Student>>
                    // The list is replaced whole, and a successful empty result clears it.
                    studentsState.value = fetchedStudents
                    shouldRefreshState.value = false
                    println("✅ StudentListScreen: Loaded ${fetchedStudents.size} students")
                }
                val error = studentsResult.exceptionOrNull()
                if (error != null) {
                    println("❌ StudentListScreen: Failed to load students: ${error.message}")
                }
            }
            18 -> {
                // StudentDetail - Load points for the selected semester and year
                val semester = transitionState as Semester
                val viewModel = backStackEntry as StudentDetailViewModel
                val pointsSemester = L0 as StudentPointsSemester?
                val pointsYear = transition as StudentPointsYear?

                // Load semester points if not already loaded
                if (pointsSemester == null || pointsSemester.year != semester.year || pointsSemester.semester != semester.number) {
                    viewModel.loadSemesterPoints(semester.number, semester.year)
                }
                // Load yearly points if not already loaded
                if (pointsYear == null || pointsYear.year != label0) {
                    viewModel.loadYearlyPoints(label0)
                }
            }
            19 -> {
                // Collect changes of the pager's current page
                val pagerState = L0 as PagerState
                // snapshotFlow emits currentPage each time the pager state it reads changes, and
                // distinctUntilChanged drops repeats of the same page. The flow never completes,
                // so this branch suspends in collect until its coroutine is cancelled.
                snapshotFlow { pagerState.currentPage }
                    .distinctUntilChanged()
                    .collect(
                        `NavHostKt$NavHost$25$1$1`(
                            transitionState as Function1<Any?, Any?>,
                            backStackEntry as MutableState<Any?>,
                            transition as MutableState<Any?>,
                            1
                        )
                    )
            }
            20 -> {
                // SubmissionHistoryView - Delete memorization
                val repository = L0 as MemorizationRepository
                val memorization = transitionState as com.valtevex.valtevex.shared.model.Memorization
                val dataListState = transition as androidx.compose.runtime.MutableState<Any?>
                val viewModel = backStackEntry as SubmissionHistoryViewModel
                try {
                    // Only thrown exceptions reach the catch. A failed Result is handled by the
                    // error check that follows.
                    val result = repository.deleteMemorization(memorization.memorizationId)
                    val error = result.exceptionOrNull()
                    // On success, the list state is cleared to null before the view model refresh,
                    // so the old list is dropped first. On failure both are left untouched.
                    if (error == null) {
                        // Success
                        dataListState.value = null
                        viewModel.refresh()
                        println("✅ Successfully deleted memorization: ${memorization.id}")
                    } else {
                        // Failure
                        println("❌ Failed to delete memorization: ${error.message}")
                    }
                } catch (e: Exception) {
                    println("❌ Error deleting memorization: ${e.message}")
                }
            }
            21 -> {
                // SubmissionQuranViewModal - Load annotations
                val memorization = L0 as Memorization
                val repository = transitionState as MemorizationRepository
                val loadingState = backStackEntry as androidx.compose.runtime.MutableState<Boolean>
                val dataListState = transition as androidx.compose.runtime.MutableState<Any?>
                // Show loading state
                loadingState.value = true
                println("📝 Fetching annotations for memorization: ${memorization.memorizationId}")

                // Fetch annotations
                val annotationsResult = repository.getAnnotationsForMemorization(
                    memorization.memorizationId
                )
                if (annotationsResult.isSuccess) {
                    val annotations = annotationsResult.getOrNull()!!
                    println("✅ Fetched ${annotations.size} annotations")

                    // Filter out bookmarks and group annotations by page
                    val filteredAnnotations = annotations.filter { !it.isBookmark }
                    val groupedAnnotations = filteredAnnotations.groupBy { it.pageNumber }
                    println("📊 Grouped annotations by page:")
                    groupedAnnotations.forEach { entry ->
                        println("   Page ${entry.key}: ${entry.value.size} annotations")
                    }

                    dataListState.value = groupedAnnotations
                    loadingState.value = false
                }
                val e = annotationsResult.exceptionOrNull()
                // On failure the stored map keeps its previous value, and the stack trace is
                // printed along with the message.
                if (e != null) {
                    println("❌ Failed to fetch annotations: ${e.message}")
                    e.printStackTrace()
                    loadingState.value = false
                }
            }
            else -> {
                // Load a drawable resource as a bitmap scaled to the screen density
                val environment = param as ResourceEnvironment
                // The resource item is chosen from the drawable's variants for the given
                // environment. param and one field must both be ResourceEnvironment values.
                val resourceItem = (transitionState as DrawableResource).getResourceItemByEnvironment(environment)
                // Resources without a density qualifier are treated as mdpi (160 dpi)
                val resourceDensity = (resourceItem.qualifiers.firstOrNull { it is DensityQualifier } as? DensityQualifier)?.dpi ?: 160
                val screenDensity = (backStackEntry as ResourceEnvironment).density.dpi
                val path = resourceItem.path
                // The cache key joins the path and the screen dpi, for example "p-480dpi" for path
                // p. The same drawable therefore gets a separate cache entry for each screen
                // density, and the lambda builds the bitmap entry for that key.
                val image = loadImage(path, "$path-${screenDensity}dpi", transition as DefaultAndroidResourceReader) {
                    ImageCache.Bitmap(it.toImageBitmap(resourceDensity, screenDensity))
                }
                // The cached value is cast to ImageCache.Bitmap, and its bitmap is returned in
                // place of Unit.
                return (image as ImageCache.Bitmap).bitmap
            }
        }
        // Every branch that does not return earlier ends here with Unit, including the guarded
        // early exits in branches 10 and 17.
        return Unit
    }
}
