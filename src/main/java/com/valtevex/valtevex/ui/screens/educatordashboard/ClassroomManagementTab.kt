/*
 * ClassroomManagementTab collects the dashboard view model's flows into Compose State and hands
 * them, together with the caller's MutableState flags, to EducatorDashboardContent inside a
 * pull-to-refresh box. QuickActionsSheetContent lists the quick actions. The caller owns every
 * sheet and modal flag, so opening a sheet from the dashboard content means writing one of those
 * flags, and the caller decides what is shown. Most values are passed on as State objects instead
 * of plain values, so the child reads the current value itself.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.SearchResultType
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.CompactStatsRow
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.components.TodaySubmissionsCard
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.screens.assignment.AssignmentsSummary
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.notifications.NotificationBadgeState
import com.valtevex.valtevex.ui.theme.GreenPrimary

/**
 * Body of the educator home, with pull-to-refresh: the dashboard column
 * (EducatorDashboardContent) on the view model's data. The sheets and modals it opens are the
 * dashboard's flags, handed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomManagementTab(
    modifier: Modifier,
    viewModel: EducatorDashboardViewModel,
    authManager: AuthManager,
    memberAttendanceRepository: MemberAttendanceRepository,
    notificationBadgeState: NotificationBadgeState,
    memorizationSummary: Any?,
    memorizationLoadError: Boolean,
    showCreateClassroomModal: MutableState<Boolean>,
    showCreateGroupModal: MutableState<Boolean>,
    showJoinGroupModal: MutableState<Boolean>,
    showAssignmentListSheet: MutableState<Boolean>,
    showStudentWarningsSheet: MutableState<Boolean>,
    showTodaySubmissionsModal: MutableState<Boolean>,
    showMemorizationForm: MutableState<Boolean>,
    showTodayScheduleSheet: MutableState<Boolean>,
    selectedClassroomForAttendance: MutableState<Classroom?>,
    showAttendanceSheet: MutableState<Boolean>,
    isCheckingIn: MutableState<Boolean>,
    checkInError: MutableState<String?>,
    selectedGroupAttendance: MutableState<TodayAgendaItem.GroupAttendance?>,
    showGroupAttendanceSheet: MutableState<Boolean>,
    onNavigateToStudentDetail: (String, String) -> Unit,
    onRefresh: () -> Unit,
    onClassroomClick: (String, String) -> Unit = { _, _ -> },
    onGroupClick: (String, String) -> Unit = { _, _ -> }
) {
    // Kept as State objects, without a by delegate, because they are passed on as State to
    // EducatorDashboardContent and are also read here through .value.
    val classrooms = viewModel.classrooms.collectAsState()
    val groups = viewModel.groups.collectAsState()
    // The initial-load flags are separate from the refresh flags: here they feed the onboarding
    // check and are passed on to the content, while the refresh flags only drive the pull
    // indicator.
    val isLoadingClassrooms = viewModel.isInitialLoadingClassrooms.collectAsState()
    val isLoadingGroups = viewModel.isInitialLoadingGroups.collectAsState()
    // Delegated with by because they are needed here only as plain Booleans for the refresh
    // indicator.
    val isRefreshingClassrooms by viewModel.isRefreshingClassrooms.collectAsState()
    val isRefreshingGroups by viewModel.isRefreshingGroups.collectAsState()
    // Today's submissions are fetched only with classrooms; until then (or after a failure) the
    // card is not loading.
    val todaySubmissions = rememberUpdatedState(memorizationSummary as? TodaySubmissionsSummary)
    // rememberUpdatedState replaces the held value on every recomposition, so the State handed
    // down tracks the latest inputs. Example: no summary, no error and 3 classrooms give true;
    // once the summary arrives, memorizationLoadError is true or there are no classrooms, it gives
    // false. A memorizationSummary of any other type casts to null and so counts as not yet
    // loaded.
    val isLoadingTodaySubmissions = rememberUpdatedState(
        todaySubmissions.value == null && !memorizationLoadError && classrooms.value.isNotEmpty()
    )
    // The indicator shows while either classrooms or groups are refreshing, so it stays up until
    // both refreshes have finished.
    PullToRefreshBox(
        isRefreshing = isRefreshingClassrooms || isRefreshingGroups,
        // A pull refreshes the dashboard data and the notification badge together.
        onRefresh = { onRefresh(); notificationBadgeState.refresh() },
        modifier = modifier.fillMaxSize()
    ) {
        // The caller's modifier already sizes the box, so the content gets a bare Modifier and no
        // padding. The coroutine scope handed down is created here by rememberCoroutineScope, so
        // any work started with it is cancelled when this tab leaves composition.
        EducatorDashboardContent(
            contentModifier = Modifier,
            paddingValues = PaddingValues(),
            // With nothing loaded and nothing loading, onboarding replaces the dashboard.
            hasNoData = classrooms.value.isEmpty() && groups.value.isEmpty() && !isLoadingClassrooms.value && !isLoadingGroups.value,
            viewModel = viewModel,
            onNavigateToStudentDetail = onNavigateToStudentDetail,
            onNavigateToClassroomDetail = onClassroomClick,
            onNavigateToGroupDetail = onGroupClick,
            scope = rememberCoroutineScope(),
            authManager = authManager,
            memberAttendanceRepository = memberAttendanceRepository,
            showCreateClassroomModal = showCreateClassroomModal,
            showCreateGroupModal = showCreateGroupModal,
            showJoinGroupModal = showJoinGroupModal,
            searchQuery = viewModel.searchQuery.collectAsState(),
            searchResults = viewModel.searchResults.collectAsState(),
            isSearching = viewModel.isSearching.collectAsState(),
            classrooms = classrooms,
            assignmentsSummary = viewModel.assignmentsSummary.collectAsState(),
            warningsSummary = viewModel.warningsSummary.collectAsState(),
            isInitialLoadingClassrooms = isLoadingClassrooms,
            isInitialLoadingWarnings = viewModel.isInitialLoadingWarnings.collectAsState(),
            isLoadingAssignments = viewModel.isLoadingAssignments.collectAsState(),
            showAssignmentListSheet = showAssignmentListSheet,
            showStudentWarningsSheet = showStudentWarningsSheet,
            todaySubmissionsSummary = todaySubmissions,
            isLoadingTodaySubmissions = isLoadingTodaySubmissions,
            showTodaySubmissionsModal = showTodaySubmissionsModal,
            showMemorizationForm = showMemorizationForm,
            unifiedAgendaItems = viewModel.unifiedAgendaItems.collectAsState(),
            totalSchedulesCount = viewModel.totalSchedulesCount.collectAsState(),
            isInitialLoadingAgenda = viewModel.isInitialLoadingAgenda.collectAsState(),
            showTodayScheduleSheet = showTodayScheduleSheet,
            selectedClassroomForAttendance = selectedClassroomForAttendance,
            showAttendanceSheet = showAttendanceSheet,
            groups = groups,
            isCheckingIn = isCheckingIn,
            checkInError = checkInError,
            selectedAttendanceForAbsence = selectedGroupAttendance,
            showGroupAttendanceSheet = showGroupAttendanceSheet,
            isInitialLoadingGroups = isLoadingGroups
        )
    }
}

/**
 * The quick-actions sheet: student actions (only with classrooms), then create/join. Each action
 * is handed to the caller, which closes the sheet and opens its target.
 */
@Composable
fun QuickActionsSheetContent(
    hasClassrooms: Boolean,
    onCreateClassroom: () -> Unit,
    onCreateGroup: () -> Unit,
    onJoinGroup: () -> Unit,
    onCreateSubmission: () -> Unit,
    onCreateAssignment: () -> Unit,
    onReadingEvaluation: () -> Unit,
    onEditAttendance: () -> Unit
) {
    // Read once and shared as the secondary text color of every item.
    val secondaryTextColor = MaterialTheme.colorScheme.onSurfaceVariant
    // spacedBy puts 16 dp between the title and each item, and the vertical padding frames the
    // whole list.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Only the title gets horizontal padding here; the column itself has none.
        Text(
            text = "Aksi Cepat",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 20.dp)
        )
        // The four student actions need a classroom to act on, so they appear only when
        // hasClassrooms is true. Creating a classroom and creating or joining a group are always
        // offered, so with no classrooms the sheet shows just those three.
        if (hasClassrooms) {
            // Each item gets an icon, a title, a subtitle, an accent color, the shared secondary
            // color and the callback, all passed by position, so the argument order must match
            // QuickActionMenuItem's parameters.
            QuickActionMenuItem(Icons.AutoMirrored.Rounded.MenuBook, "Catat Hafalan", "Rekam progress hafalan siswa",
                MaterialTheme.colorScheme.primary, secondaryTextColor, onCreateSubmission)
            QuickActionMenuItem(Icons.Rounded.RecordVoiceOver, "Bimbingan Bacaan", "Evaluasi bacaan Al-Qur'an siswa",
                MaterialTheme.colorScheme.secondary, secondaryTextColor, onReadingEvaluation)
            // Uses GreenPrimary from the theme package instead of a colorScheme role.
            QuickActionMenuItem(Icons.Rounded.EventAvailable, "Kehadiran", "Catat kehadiran siswa",
                GreenPrimary, secondaryTextColor, onEditAttendance)
            QuickActionMenuItem(Icons.AutoMirrored.Rounded.Assignment, "Buat Tugas Hafalan", "Berikan target hafalan ke siswa",
                MaterialTheme.colorScheme.tertiary, secondaryTextColor, onCreateAssignment)
        }
        // Shown whatever hasClassrooms is, so a user with no classrooms can still create the first
        // one.
        QuickActionMenuItem(Icons.Rounded.School, "Buat Kelas", "Buat kelas baru untuk siswa",
            MaterialTheme.colorScheme.primary, secondaryTextColor, onCreateClassroom)
        // Creating a group and joining a group share the secondary accent color.
        QuickActionMenuItem(Icons.Rounded.Groups, "Buat Grup", "Buat grup baru untuk kolaborasi",
            MaterialTheme.colorScheme.secondary, secondaryTextColor, onCreateGroup)
        QuickActionMenuItem(Icons.Rounded.PersonAdd, "Gabung Grup", "Bergabung dengan grup yang ada",
            MaterialTheme.colorScheme.secondary, secondaryTextColor, onJoinGroup)
    }
}
