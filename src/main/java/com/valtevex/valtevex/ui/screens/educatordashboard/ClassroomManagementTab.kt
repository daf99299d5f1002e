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
import androidx.compose.runtime.Composable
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
 * Body of the educator home: search, summary stats, today's group attendance, and the classroom
 * and group lists, with pull-to-refresh. All state comes from EducatorDashboard; this only reads
 * it and calls back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomManagementTab(
    modifier: Modifier,
    viewModel: EducatorDashboardViewModel,
    authManager: AuthManager,
    memberAttendanceRepository: MemberAttendanceRepository,
    notificationBadgeState: NotificationBadgeState,
    classrooms: List<Classroom>,
    groups: List<Group>,
    todayAgendaItems: List<TodayAgendaItem>,
    warningsSummary: EducatorWarningsSummary?,
    assignmentsSummary: AssignmentsSummary?,
    totalSchedulesCount: Int,
    memorizationSummary: Any?,
    memorizationLoadError: Boolean,
    searchQuery: String,
    searchResults: List<SearchResult>,
    isSearching: Boolean,
    isLoadingClassrooms: Boolean,
    isLoadingGroups: Boolean,
    isRefreshingClassrooms: Boolean,
    isRefreshingGroups: Boolean,
    isLoadingAgenda: Boolean,
    isLoadingWarnings: Boolean,
    isLoadingAssignments: Boolean,
    selectedMemberAttendance: MemberAttendance?,
    showMemberAttendanceDialog: Boolean,
    onSearchQueryChange: (String) -> Unit,
    onCreateClassroom: () -> Unit,
    onCreateGroup: () -> Unit,
    onJoinGroup: () -> Unit,
    onOpenGroupScheduleSheet: () -> Unit,
    onOpenGroupAttendanceSheet: () -> Unit,
    onViewWarningsSummary: () -> Unit,
    onViewAssignmentsSummary: () -> Unit,
    onCreateSubmission: () -> Unit,
    onOpenTodaySubmissionsModal: () -> Unit,
    onEditAttendance: (Classroom) -> Unit,
    onGroupAttendanceClick: (TodayAgendaItem.GroupAttendance) -> Unit,
    onCheckIn: (TodayAgendaItem.GroupAttendance) -> Unit,
    onMemberAttendanceClick: (MemberAttendance) -> Unit,
    onDismissMemberAttendance: () -> Unit,
    onNavigateToSchedule: (String, String) -> Unit,
    onNavigateToGroupAttendance: (String, String) -> Unit,
    onNavigateToStudentDetail: (String, String) -> Unit,
    onRefresh: () -> Unit,
    onClassroomClick: (String, String) -> Unit = { _, _ -> },
    onGroupClick: (String, String) -> Unit = { _, _ -> }
) {
    PullToRefreshBox(
        isRefreshing = isRefreshingClassrooms || isRefreshingGroups,
        // A pull refreshes the dashboard data and the notification badge together.
        onRefresh = { onRefresh(); notificationBadgeState.refresh() },
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // With nothing loaded and nothing loading, onboarding replaces the dashboard.
            if (classrooms.isEmpty() && groups.isEmpty() && !isLoadingClassrooms && !isLoadingGroups) {
                EmptyState(
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Rounded.School,
                    title = "Selamat datang!",
                    description = "Buat kelas atau grup, atau bergabung dengan grup untuk memulai",
                    primaryAction = "Buat Kelas" to onCreateClassroom,
                    secondaryAction = "Gabung Grup" to onJoinGroup
                )
            } else {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = onSearchQueryChange,
                    placeholder = { Text("Cari siswa, kelas atau grup...") },
                    leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
                )
                if (searchQuery.isNotBlank()) {
                    SearchResultsList(isSearching, searchResults, onGroupClick, onNavigateToStudentDetail)
                }

                // Only classroom enrolments are counted in the student total.
                Box(modifier = Modifier.padding(horizontal = 20.dp)) {
                    CompactStatsRow(
                        total = classrooms.sumOf { it.totalStudents.toInt() },
                        classCount = classrooms.size,
                        activeTasks = assignmentsSummary?.totalActive ?: 0,
                        lateTasks = assignmentsSummary?.overdue ?: 0,
                        warnings = warningsSummary?.totalWarnings ?: 0,
                        criticalCount = warningsSummary?.criticalWarnings ?: 0,
                        hidden = isLoadingClassrooms || isLoadingWarnings || isLoadingAssignments,
                        onTotalClick = onOpenTodaySubmissionsModal,
                        onTaskClick = onViewAssignmentsSummary,
                        onWarningClick = onViewWarningsSummary
                    )
                }

                // Today's submissions against the same classroom-only student total; taps are
                // ignored until the summary has loaded. Nothing is fetched without classrooms.
                val todaySubmissions = memorizationSummary as? TodaySubmissionsSummary
                TodaySubmissionsCard(
                    uniqueStudents = todaySubmissions?.uniqueStudents ?: 0,
                    totalStudents = classrooms.sumOf { it.totalStudents.toInt() },
                    isLoading = todaySubmissions == null && !memorizationLoadError && classrooms.isNotEmpty(),
                    onClick = { if (todaySubmissions != null) onOpenTodaySubmissionsModal() },
                    onRecordMemorization = onCreateSubmission
                )

                // Shown during the first agenda load too, then gated on the total schedule count.
                if (totalSchedulesCount > 0 || isLoadingAgenda) {
                    TodayClassroomScheduleSection(
                        schedules = todayAgendaItems.filterIsInstance<TodayAgendaItem.ClassroomSchedule>()
                            .sortedBy { it.startTime },
                        isLoading = isLoadingAgenda,
                        onScheduleClick = { onClassroomClick(it.classroom.classroomId, it.classroom.name) },
                        onShowTodaySchedule = onOpenGroupScheduleSheet,
                        onCheckAttendance = onEditAttendance
                    )
                }

                if (groups.isNotEmpty()) {
                    TodayGroupAttendanceSection(
                        items = todayAgendaItems,
                        isLoading = isLoadingAgenda,
                        canAttend = true,
                        onAttend = onCheckIn,
                        onDetail = onGroupAttendanceClick,
                        onViewAll = onOpenGroupAttendanceSheet
                    )
                }

                ClassroomsSection(
                    classrooms = classrooms,
                    isLoading = isLoadingClassrooms,
                    onClassroomClick = onClassroomClick,
                    onCreateClassroom = onCreateClassroom
                )
                GroupsSection(
                    groups = groups,
                    isLoading = isLoadingGroups,
                    onGroupClick = onGroupClick,
                    onCreateGroup = onCreateGroup,
                    onJoinGroup = onJoinGroup
                )
            }
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

/** Search hits: students open their detail, group members their group. */
@Composable
private fun SearchResultsList(
    isSearching: Boolean,
    results: List<SearchResult>,
    onOpenGroup: (String, String) -> Unit,
    onOpenStudent: (String, String) -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when {
            isSearching -> Text("Mencari...", style = MaterialTheme.typography.bodySmall)
            results.isEmpty() -> Text("Tidak ada hasil", style = MaterialTheme.typography.bodySmall)
            else -> results.forEach { result ->
                ValtevexCard(
                    onClick = {
                        // A student opens its detail in its classroom; a group member opens the group.
                        when (result.resultType) {
                            SearchResultType.STUDENT -> onOpenStudent(result.resultId, result.contextId)
                            SearchResultType.MEMBER -> onOpenGroup(result.contextId, result.contextName)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(result.resultName, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                        Text(result.resultSubtitle ?: result.contextName, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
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
    val secondaryTextColor = MaterialTheme.colorScheme.onSurfaceVariant
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Aksi Cepat",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 20.dp)
        )
        if (hasClassrooms) {
            QuickActionMenuItem(Icons.AutoMirrored.Rounded.MenuBook, "Catat Hafalan", "Rekam progress hafalan siswa",
                MaterialTheme.colorScheme.primary, secondaryTextColor, onCreateSubmission)
            QuickActionMenuItem(Icons.Rounded.RecordVoiceOver, "Bimbingan Bacaan", "Evaluasi bacaan Al-Qur'an siswa",
                MaterialTheme.colorScheme.secondary, secondaryTextColor, onReadingEvaluation)
            QuickActionMenuItem(Icons.Rounded.EventAvailable, "Kehadiran", "Catat kehadiran siswa",
                GreenPrimary, secondaryTextColor, onEditAttendance)
            QuickActionMenuItem(Icons.AutoMirrored.Rounded.Assignment, "Buat Tugas Hafalan", "Berikan target hafalan ke siswa",
                MaterialTheme.colorScheme.tertiary, secondaryTextColor, onCreateAssignment)
        }
        QuickActionMenuItem(Icons.Rounded.School, "Buat Kelas", "Buat kelas baru untuk siswa",
            MaterialTheme.colorScheme.primary, secondaryTextColor, onCreateClassroom)
        QuickActionMenuItem(Icons.Rounded.Groups, "Buat Grup", "Buat grup baru untuk kolaborasi",
            MaterialTheme.colorScheme.secondary, secondaryTextColor, onCreateGroup)
        QuickActionMenuItem(Icons.Rounded.PersonAdd, "Gabung Grup", "Bergabung dengan grup yang ada",
            MaterialTheme.colorScheme.secondary, secondaryTextColor, onJoinGroup)
    }
}
