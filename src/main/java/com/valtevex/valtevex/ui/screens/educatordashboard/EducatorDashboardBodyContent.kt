/*
 * Wraps the educator dashboard content in a pull-to-refresh container. The class holds State and
 * MutableState objects handed in by the parent. invoke reads a few of them to decide whether to
 * show empty content and the refresh spinner, and passes most of the rest unchanged to
 * EducatorDashboardPullToRefreshContent. As a result, modal and sheet flags, search state and
 * check-in state written by child UI land in the parent's own state objects. A pull gesture calls
 * handleRefresh with the view model and the notification badge state. Because the values are read
 * inside invoke, composition tracks them, and changes cause a recompose.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.notifications.NotificationBadgeState

/**
 * Composable body content untuk Educator Dashboard.
 */
class EducatorDashboardBodyContent(
    private val viewModel: EducatorDashboardViewModel,
    private val notificationBadgeState: NotificationBadgeState,
    private val isInitialLoadingClassrooms: State<Boolean>,
    private val isInitialLoadingGroups: State<Boolean>,
    private val classrooms: State<List<*>>,
    private val groups: State<List<*>>,
    private val isRefreshingClassrooms: State<Boolean>,
    private val isRefreshingGroups: State<Boolean>,
    private val modifier: Modifier,
    private val onNavigateToStudentDetail: (String, String) -> Unit,
    private val onNavigateToClassroomDetail: (String, String) -> Unit,
    private val onNavigateToGroupDetail: (String, String) -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope,
    // Parameters for group check-in
    private val authManager: AuthManager,
    private val memberAttendanceRepository: MemberAttendanceRepository,
    // Parameters needed from parent
    private val showCreateClassroomModal: androidx.compose.runtime.MutableState<Boolean>,
    private val showCreateGroupModal: androidx.compose.runtime.MutableState<Boolean>,
    private val showJoinGroupModal: androidx.compose.runtime.MutableState<Boolean>,
    private val searchQuery: State<String>,
    private val searchResults: State<AdvancedSearch?>,
    private val isSearching: State<Boolean>,
    private val assignmentsSummary: State<com.valtevex.valtevex.shared.model.EducatorAssignmentsSummary?>,
    private val warningsSummary: State<StudentWarningsSummary?>,
    private val isInitialLoadingWarnings: State<Boolean>,
    private val isLoadingAssignments: State<Boolean>,
    private val showAssignmentListSheet: androidx.compose.runtime.MutableState<Boolean>,
    private val showStudentWarningsSheet: androidx.compose.runtime.MutableState<Boolean>,
    private val todaySubmissionsSummary: androidx.compose.runtime.MutableState<TodaySubmissionsSummary?>,
    private val isLoadingTodaySubmissions: androidx.compose.runtime.MutableState<Boolean>,
    private val showTodaySubmissionsModal: androidx.compose.runtime.MutableState<Boolean>,
    private val showMemorizationForm: androidx.compose.runtime.MutableState<Boolean>,
    private val unifiedAgendaItems: State<List<UnifiedAgendaItem>>,
    private val totalSchedulesCount: State<Int>,
    private val isInitialLoadingAgenda: State<Boolean>,
    private val showTodayScheduleSheet: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedClassroomForAttendance: androidx.compose.runtime.MutableState<com.valtevex.valtevex.shared.model.EducatorMonthlyAttendance?>,
    private val showAttendanceSheet: androidx.compose.runtime.MutableState<Boolean>,
    // Group attendance parameters
    private val isCheckingIn: androidx.compose.runtime.MutableState<Boolean>,
    private val checkInError: androidx.compose.runtime.MutableState<String?>,
    private val selectedAttendanceForAbsence: androidx.compose.runtime.MutableState<MemberAttendanceResponse?>,
    private val showGroupAttendanceSheet: androidx.compose.runtime.MutableState<Boolean>
) {
    // As an operator, invoke lets the instance be called like a composable function with the
    // screen's padding. Empty content needs both initial loads to be finished and both lists to be
    // empty. Example: classrooms finished with zero items while groups are still loading gives
    // false. Once groups finish with one group, it is still false, and only zero of each gives
    // true. The spinner uses OR, so it stays on while either classrooms or groups is refreshing.
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Show empty content if both classrooms and groups are empty AND not loading
        val shouldShowEmptyContent = !isInitialLoadingClassrooms.value && !isInitialLoadingGroups.value &&
                                     classrooms.value.isEmpty() && groups.value.isEmpty()

        // isRefreshing = state loading dari salah satu data (kelas atau grup),
        // jadi indikator (spinner) akan muncul "nge-hang" di atas sampai data selesai di-load.
        val isRefreshingAny = isRefreshingClassrooms.value || isRefreshingGroups.value

        // Panggil handleRefresh dengan viewModel dan notificationBadgeState.
        val onRefresh = { handleRefresh(viewModel, notificationBadgeState) }

        // The box always fills the available size. The modifier received from the parent is
        // applied to the inner content instead, so it cannot shrink the pull area. The onRefresh
        // lambda is created again on each composition and forwards only the view model and the
        // badge state.
        PullToRefreshBox(
            isRefreshing = isRefreshingAny,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize()
        ) {
            // The State objects themselves are passed, not their current values. The child
            // therefore reads them where it needs them, and its writes to MutableState flags such
            // as isCheckingIn, checkInError, selectedAttendanceForAbsence and the sheet toggles
            // are seen by the parent that owns them. The padding is passed separately from the
            // modifier, so the child decides where to apply it. shouldShowEmptyContent is handed
            // down already computed, which keeps the empty-content rule in one place.
            EducatorDashboardPullToRefreshContent(
                modifier = modifier,
                padding = padding,
                shouldShowEmptyContent = shouldShowEmptyContent,
                viewModel = viewModel,
                onNavigateToStudentDetail = onNavigateToStudentDetail,
                onNavigateToClassroomDetail = onNavigateToClassroomDetail,
                onNavigateToGroupDetail = onNavigateToGroupDetail,
                scope = scope,
                authManager = authManager,
                memberAttendanceRepository = memberAttendanceRepository,
                showCreateClassroomModal = showCreateClassroomModal,
                showCreateGroupModal = showCreateGroupModal,
                showJoinGroupModal = showJoinGroupModal,
                searchQuery = searchQuery,
                searchResults = searchResults,
                isSearching = isSearching,
                classrooms = classrooms,
                assignmentsSummary = assignmentsSummary,
                warningsSummary = warningsSummary,
                isInitialLoadingClassrooms = isInitialLoadingClassrooms,
                isInitialLoadingWarnings = isInitialLoadingWarnings,
                isLoadingAssignments = isLoadingAssignments,
                showAssignmentListSheet = showAssignmentListSheet,
                showStudentWarningsSheet = showStudentWarningsSheet,
                todaySubmissionsSummary = todaySubmissionsSummary,
                isLoadingTodaySubmissions = isLoadingTodaySubmissions,
                showTodaySubmissionsModal = showTodaySubmissionsModal,
                showMemorizationForm = showMemorizationForm,
                unifiedAgendaItems = unifiedAgendaItems,
                totalSchedulesCount = totalSchedulesCount,
                isInitialLoadingAgenda = isInitialLoadingAgenda,
                showTodayScheduleSheet = showTodayScheduleSheet,
                selectedClassroomForAttendance = selectedClassroomForAttendance,
                showAttendanceSheet = showAttendanceSheet,
                groups = groups,
                isCheckingIn = isCheckingIn,
                checkInError = checkInError,
                selectedAttendanceForAbsence = selectedAttendanceForAbsence,
                showGroupAttendanceSheet = showGroupAttendanceSheet,
                isInitialLoadingGroups = isInitialLoadingGroups
            )
        }
    }
}
