/*
 * Lays out the educator's home screen from state objects and callbacks that the caller owns, and
 * reads each State's value while composing. With no data, it shows only a welcome card. Otherwise
 * it shows search, summary statistics, today's submissions, today's classroom schedules, group
 * attendance, and the classroom and group lists, from top to bottom. Taps either write true into
 * the caller's MutableState flags, which open sheets and modals, or call the navigation lambdas
 * and view model methods directly. Group check-in runs in the supplied coroutine scope and reports
 * through the shared isCheckingIn and checkInError states.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.SearchResultType
import com.valtevex.valtevex.ui.components.DashboardSearchBar
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.components.CompactStatsRow
import com.valtevex.valtevex.ui.components.TodaySubmissionsCard
import com.valtevex.valtevex.ui.screens.assignment.AssignmentsSummary
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Main content of the educator dashboard
@Composable
internal fun EducatorDashboardContent(
            contentModifier: Modifier,
    paddingValues: PaddingValues,
            hasNoData: Boolean,
            viewModel: EducatorDashboardViewModel,
            onNavigateToStudentDetail: (String, String) -> Unit,
             onNavigateToClassroomDetail: (String, String) -> Unit,
             onNavigateToGroupDetail: (String, String) -> Unit,
            scope: CoroutineScope,
            authManager: AuthManager,
            memberAttendanceRepository: MemberAttendanceRepository,
            showCreateClassroomModal: MutableState<Boolean>,
            showCreateGroupModal: MutableState<Boolean>,
            showJoinGroupModal: MutableState<Boolean>,
            searchQuery: State<String>,
            searchResults: State<List<SearchResult>>,
            isSearching: State<Boolean>,
            classrooms: State<List<Classroom>>,
            assignmentsSummary: State<AssignmentsSummary?>,
            warningsSummary: State<EducatorWarningsSummary?>,
            isInitialLoadingClassrooms: State<Boolean>,
            isInitialLoadingWarnings: State<Boolean>,
            isLoadingAssignments: State<Boolean>,
            showAssignmentListSheet: MutableState<Boolean>,
            showStudentWarningsSheet: MutableState<Boolean>,
            todaySubmissionsSummary: State<TodaySubmissionsSummary?>,
            isLoadingTodaySubmissions: State<Boolean>,
            showTodaySubmissionsModal: MutableState<Boolean>,
            showMemorizationForm: MutableState<Boolean>,
            unifiedAgendaItems: State<List<TodayAgendaItem>>,
            totalSchedulesCount: State<Int>,
            isInitialLoadingAgenda: State<Boolean>,
            showTodayScheduleSheet:MutableState<Boolean>,
            selectedClassroomForAttendance: MutableState<Classroom?>,
            showAttendanceSheet: MutableState<Boolean>,
            groups: State<List<Group>>,
            isCheckingIn: MutableState<Boolean>,
            checkInError: MutableState<String?>,
            selectedAttendanceForAbsence: MutableState<TodayAgendaItem.GroupAttendance?>,
            showGroupAttendanceSheet: MutableState<Boolean>,
            isInitialLoadingGroups: State<Boolean>
        ) {
            // The scroll modifier comes before padding, so the padding sits inside the scrollable
            // area and scrolls with the content instead of staying fixed around it.
            Column(
                modifier = contentModifier
                    .verticalScroll(rememberScrollState())
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // hasNoData is decided by the caller. When it is true, none of the search,
                // statistics, agenda or list sections compose, so their loading states are not
                // read in this branch.
                if (hasNoData) {
                    // ── All-new onboarding ──
                    // Show zero-state cards
                    GlobalEmptyState(
                        onCreateClassroom = { showCreateClassroomModal.value = true },
                        onCreateGroup = { showCreateGroupModal.value = true },
                        onJoinGroup = { showJoinGroupModal.value = true }
                    )
                } else {
                    // ── Search Bar ──────────────────────────────────────────────────────
                    DashboardSearchBar(
                        query = searchQuery.value,
                        onQueryChange = { viewModel.searchStudents(it) },
                        searchResults = searchResults.value,
                        isSearching = isSearching.value,
                        onStudentClick = { result ->
                            // A student opens its detail in its classroom; a group member opens
                            // the group it was found in.
                            when (result.resultType) {
                                // For a group member, both navigation arguments come from the
                                // result's context, which is the group it was found in. The
                                // member's own resultId is not passed on.
                                SearchResultType.MEMBER -> onNavigateToGroupDetail(result.contextId, result.contextName)
                                // For a student, the result's own id and its classroom context id
                                // are passed, in that order, matching the (String, String)
                                // student-detail callback.
                                SearchResultType.STUDENT -> onNavigateToStudentDetail(result.resultId, result.contextId)
                            }
                        },
                        onClearSearch = { },
                        modifier = Modifier.padding(bottom = 4.dp).padding(horizontal = 20.dp)
                    )
                    
                    // ── Summary cards (compact row) ────────────────────────────────────
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Each classroom's totalStudents is converted to Int before summing. For
                        // example, classrooms with 12 and 30 students give 42.
                        val totalClassroomStudents = classrooms.value.sumOf { it.totalStudents.toInt() }
                        // This counts the entries in the classrooms list only, and that count is
                        // what the stats row receives as classCount.
                        val totalGroups = classrooms.value.size
                        // A summary that is still null counts as zero active and zero overdue, so
                        // the row can compose before assignments load.
                        val totalAssignments = assignmentsSummary.value?.totalActive ?: 0
                        val overdueAssignments = assignmentsSummary.value?.overdue ?: 0
                        // As with assignments, a null warnings summary yields 0 warnings and 0
                        // critical.
                        val totalWarnings = warningsSummary.value?.totalWarnings ?: 0
                        val criticalWarnings = warningsSummary.value?.criticalWarnings ?: 0
                        // The stats row stays hidden until all three initial loads have finished.
                        // If classrooms are loaded but warnings are still loading, it is still
                        // hidden.
                        val isLoadingSummaryData = isInitialLoadingClassrooms.value || isInitialLoadingWarnings.value || isLoadingAssignments.value
                        // The row gets horizontal padding here through a wrapping Box rather than
                        // through a modifier passed to CompactStatsRow.
                        Box(modifier = Modifier.padding(horizontal = 20.dp)) {
                        // Tapping warnings starts loadStudentsWithWarnings before the sheet flag
                        // is set, so the sheet can open while that load is still under way.
                        // Tapping the total opens the submissions modal only once a submissions
                        // summary exists.
                        CompactStatsRow(
                            total = totalClassroomStudents,
                            classCount = totalGroups,
                            activeTasks = totalAssignments,
                            lateTasks = overdueAssignments,
                            warnings = totalWarnings,
                            criticalCount = criticalWarnings,
                            hidden = isLoadingSummaryData,
                            onTotalClick = { if (todaySubmissionsSummary.value != null) showTodaySubmissionsModal.value = true },
                            onTaskClick = { showAssignmentListSheet.value = true },
                            onWarningClick = { viewModel.loadStudentsWithWarnings(); showStudentWarningsSheet.value = true }
                        )
                        }
                        
                        // ── Today's Submissions Card ────────────────────────────────────
                        val classroomStudents = classrooms.value.sumOf { it.totalStudents }.toInt()
                        // Here the Long counts are summed first and converted once, while the
                        // stats row converts each classroom before summing. Both read the same
                        // classrooms list.
                        val totalStudents = classroomStudents // Only classroom students are counted
                        // uniqueStudents falls back to 0 while the summary is null, so the card
                        // can show a count against totalStudents before the summary arrives. Its
                        // loading display comes from isLoadingTodaySubmissions.
                        TodaySubmissionsCard(
                            uniqueStudents = todaySubmissionsSummary.value?.uniqueStudents ?: 0,
                            totalStudents = totalStudents,
                            isLoading = isLoadingTodaySubmissions.value,
                            onClick = {
                                if (todaySubmissionsSummary.value != null) {
                                    // This is the same guard as the stats row's total tap, so the
                                    // modal is never opened without a submissions summary to show.
                                    showTodaySubmissionsModal.value = true
                                }
                            },
                            onRecordMemorization = { showMemorizationForm.value = true }
                        )
                    }

                    // ── Today's Schedule ────────────────────────────────────────────────
                    val todayClassroomSchedules = unifiedAgendaItems.value
                        .filterIsInstance<TodayAgendaItem.ClassroomSchedule>()
                        .sortedBy { it.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time }

                    // Debug: Log UI state
                    val hasClassroomSchedules = unifiedAgendaItems.value.any { it is TodayAgendaItem.ClassroomSchedule }
                    // This flag and hasClassroomSchedules are read only by the println calls
                    // below.
                    val hasGroupSchedules = unifiedAgendaItems.value.any { it is TodayAgendaItem.GroupAttendance }
                    // println inside a composable runs on every recomposition of this content, so
                    // these lines repeat whenever any State read here changes.
                    println("🔍 UI Debug: totalSchedulesCount=${totalSchedulesCount.value}, isInitialLoadingAgenda=${isInitialLoadingAgenda.value}, unifiedAgendaItems=${unifiedAgendaItems.value.size}")
                    // todayClassroomSchedules holds only ClassroomSchedule items, sorted by the
                    // local wall-clock time of startTime in the device's current time zone.
                    println("🔍 UI Debug: classroomSchedules=${todayClassroomSchedules.size}, hasClassroomSchedules=$hasClassroomSchedules, hasGroupSchedules=$hasGroupSchedules")

                    // The section also composes while the agenda's first load is running, even if
                    // the count is still 0, so its loading display can show. When the count is 0
                    // and loading has finished, it is left out entirely.
                    if (totalSchedulesCount.value > 0 || isInitialLoadingAgenda.value) {
                            // Schedules are ordered by their start time.
                        TodayClassroomScheduleSection(
                            schedules = todayClassroomSchedules,
                            isLoading = isInitialLoadingAgenda.value,
                            onScheduleClick = { schedule ->
                                onNavigateToClassroomDetail(schedule.classroom.classroomId, schedule.classroom.name)
                            },
                            onShowTodaySchedule = { showTodayScheduleSheet.value = true },
                            onCheckAttendance = { classroom ->
                                selectedClassroomForAttendance.value = classroom
                                showAttendanceSheet.value = true
                            }
                        )
                    }

                    // ── Today's Group Attendance ────────────────────────────────────────
                    if (groups.value.isNotEmpty()) {
                        // The section receives the whole unified agenda list, both classroom and
                        // group items, not a filtered one. canAttend is false while a check-in is
                        // running, which turns off further attend taps until isCheckingIn is
                        // reset.
                        TodayGroupAttendanceSection(
                            items = unifiedAgendaItems.value,
                            isLoading = isInitialLoadingAgenda.value,
                            canAttend = !isCheckingIn.value,
                            // The educator checks in as themselves to the group's session.
                            onAttend = { item ->
                                scope.launch {
                                    // The check-in gets the same isCheckingIn and checkInError
                                    // states that this screen reads, plus the view model. Its
                                    // effects reach the UI only through those objects.
                                    checkInAttendance(authManager, item, memberAttendanceRepository, isCheckingIn, checkInError, viewModel)
                                }
                            },
                            onDetail = { item -> selectedAttendanceForAbsence.value = item },
                            onViewAll = { showGroupAttendanceSheet.value = true }
                        )
                    }

                    // ── My Classrooms & Groups ───────────────────────────────────────────
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The title is a fixed display string over both the classroom list and the
                        // group list below it.
                        SectionTitle(
                            title = "Kelas & Grup Anda",
                            icon = Icons.Rounded.School,
                            modifier = Modifier.padding(horizontal = 20.dp)
                        )
                        // Tapping a classroom passes the caller's navigation lambda straight
                        // through. Creating a classroom reuses the same modal flag as the
                        // empty-state card.
                        ClassroomsSection(
                            classrooms = classrooms.value,
                            isLoading = isInitialLoadingClassrooms.value,
                            onCreateClassroom = { showCreateClassroomModal.value = true },
                            onClassroomClick = onNavigateToClassroomDetail
                        )

                        // ── Community Groups ──────────────────────────────────────────────────
                        GroupsSection(
                            groups = groups.value,
                            isLoading = isInitialLoadingGroups.value,
                            onGroupClick = onNavigateToGroupDetail,
                            onCreateGroup = { showCreateGroupModal.value = true },
                            onJoinGroup = { showJoinGroupModal.value = true }
                        )
                    }
                }

                // The spacer is added after either branch, so even the welcome state ends with
                // 100dp of extra scrollable space.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }

/** With no classroom or group yet: the welcome card, whose actions start a classroom or group. */
@Composable
private fun GlobalEmptyState(onCreateClassroom: () -> Unit, onCreateGroup: () -> Unit, onJoinGroup: () -> Unit) {
    // The column centres the empty-state card and the extra button horizontally.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // EmptyState takes two (label, action) pairs: create classroom is primary and join group
        // is secondary.
        EmptyState(
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Rounded.School,
            title = "Selamat datang!",
            description = "Buat kelas atau grup, atau bergabung dengan grup untuk memulai",
            primaryAction = "Buat Kelas" to onCreateClassroom,
            secondaryAction = "Gabung Grup" to onJoinGroup
        )
        // Creating a group is the third action, and EmptyState takes only two, so it is a separate
        // text button below the card.
        TextButton(onClick = onCreateGroup) { Text("Buat Grup") }
    }
}

/** A section heading of the home: icon and title. */
@Composable
private fun SectionTitle(title: String, icon: ImageVector, modifier: Modifier = Modifier) {
    // The icon and title are spaced 8dp apart and centred vertically against each other.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has a null content description because it is decorative; the title next to it
        // carries the meaning.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        // The title is bold titleMedium and does not change with the icon tint.
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
    }
}
