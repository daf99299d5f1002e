package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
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
import com.valtevex.valtevex.ui.components.DashboardSearchBar
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.components.CompactStatsRow
import com.valtevex.valtevex.ui.components.TodaySubmissionsCard
import com.valtevex.valtevex.ui.screens.assignment.AssignmentsSummary
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Main content of the educator dashboard
@Composable
private fun EducatorDashboardContent(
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
            searchResults: State<List<com.valtevex.valtevex.shared.model.DashboardSearchResult>>,
            isSearching: State<Boolean>,
            classrooms: State<List<Classroom>>,
            assignmentsSummary: State<AssignmentsSummary?>,
            warningsSummary: State<EducatorWarningsSummary?>,
            isInitialLoadingClassrooms: State<Boolean>,
            isInitialLoadingWarnings: State<Boolean>,
            isLoadingAssignments: State<Boolean>,
            showAssignmentListSheet: MutableState<Boolean>,
            showStudentWarningsSheet: MutableState<Boolean>,
            todaySubmissionsSummary: MutableState<TodaySubmissionsSummary?>,
            isLoadingTodaySubmissions: MutableState<Boolean>,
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
            selectedAttendanceForAbsence: MutableState<Any?>,
            showGroupAttendanceSheet: MutableState<Boolean>,
            isInitialLoadingGroups: State<Boolean>
        ) {
            // Padding comes after verticalScroll, so the insets are part of the scrolled content
            // and scroll with it instead of shrinking the viewport.
            Column(
                modifier = contentModifier
                    .verticalScroll(rememberScrollState())
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // With no data, onboarding replaces the whole dashboard, so search, stats, agenda
                // and lists are not composed at all.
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
                            // Route to the classroom, group or student the result belongs to
                            when (result.type) {
                                "CLASSROOM" -> onNavigateToClassroomDetail(result.contextId, result.contextName)
                                "GROUP" -> onNavigateToGroupDetail(result.contextId, result.contextName)
                                else -> onNavigateToStudentDetail(result.memberUserId, result.memberName)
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
                        // Only classroom enrolments are counted; group members do not add to this
                        // total. For example, classrooms of 12 and 18 students give 30.
                        val totalClassroomStudents = classrooms.value.sumOf { it.totalStudents.toInt() }
                        // This is the number of classrooms, not groups, and it is passed as
                        // totalClassrooms.
                        val totalGroups = classrooms.value.size
                        // A summary that is still null counts as 0 rather than hiding the figure.
                        val totalAssignments = assignmentsSummary.value?.totalActive ?: 0
                        val overdueAssignments = assignmentsSummary.value?.overdue ?: 0
                        val totalWarnings = warningsSummary.value?.totalWarnings ?: 0
                        val criticalWarnings = warningsSummary.value?.criticalWarnings ?: 0
                        // The stats row stays in its loading state until classrooms, warnings and
                        // assignments have all finished loading.
                        val isLoadingSummaryData = isInitialLoadingClassrooms.value || isInitialLoadingWarnings.value || isLoadingAssignments.value
                        CompactStatsRow(
                            totalStudents = totalClassroomStudents,
                            totalClassrooms = totalGroups,
                            totalAssignments = totalAssignments,
                            overdueAssignments = overdueAssignments,
                            totalWarnings = totalWarnings,
                            criticalWarnings = criticalWarnings,
                            isLoading = isLoadingSummaryData,
                            onStudentsClick = { },
                            onAssignmentsClick = { showAssignmentListSheet.value = true },
                            onWarningsClick = { viewModel.loadStudentsWithWarnings(); showStudentWarningsSheet.value = true }
                        )
                        
                        // ── Today's Submissions Card ────────────────────────────────────
                        val classroomStudents = classrooms.value.sumOf { it.totalStudents }.toInt()
                        // This matches the student total shown in the stats row, so the two cards
                        // agree on the same classroom-only base.
                        val totalStudents = classroomStudents // Only classroom students are counted
                        TodaySubmissionsCard(
                            uniqueStudents = todaySubmissionsSummary.value?.uniqueStudents ?: 0,
                            totalStudents = totalStudents,
                            isLoading = isLoadingTodaySubmissions.value,
                            onClick = {
                                if (todaySubmissionsSummary.value != null) {
                                    // Taps are ignored until the summary has loaded, so the modal
                                    // never opens on a null summary.
                                    showTodaySubmissionsModal.value = true
                                }
                            },
                            onRecordMemorization = { showMemorizationForm.value = true }
                        )
                    }

                    // ── Today's Schedule ────────────────────────────────────────────────
                    val todayClassroomSchedules = unifiedAgendaItems.value
                        .filterIsInstance<TodayAgendaItem.ClassroomSchedule>()
                        .sortedBy { it.time.toIntOrNull() ?: 0 }

                    // Debug: Log UI state
                    val hasClassroomSchedules = unifiedAgendaItems.value.any { it is TodayAgendaItem.ClassroomSchedule }
                    // Group attendance items share the agenda list with classroom schedules and
                    // are told apart only by their type.
                    val hasGroupSchedules = unifiedAgendaItems.value.any { it is TodayAgendaItem.GroupAttendance }
                    // These prints run on every recomposition, so they repeat whenever any state
                    // read here changes.
                    println("🔍 UI Debug: totalSchedulesCount=${totalSchedulesCount.value}, isInitialLoadingAgenda=${isInitialLoadingAgenda.value}, unifiedAgendaItems=${unifiedAgendaItems.value.size}")
                    println("🔍 UI Debug: classroomSchedules=${todayClassroomSchedules.size}, hasClassroomSchedules=$hasClassroomSchedules, hasGroupSchedules=$hasGroupSchedules")

                    // The section also shows during the first agenda load, so its loading state
                    // appears before the count is known. Afterwards it is gated on the total
                    // count, not on the filtered classroom list.
                    if (totalSchedulesCount.value > 0 || isInitialLoadingAgenda.value) {
                        // Schedules are ordered by time parsed as a whole number. A time that does
                        // not parse, such as "08:30", sorts as 0, ahead of parsed ones like 900.
                        TodayClassroomScheduleSection(
                            schedules = todayClassroomSchedules,
                            isLoading = isInitialLoadingAgenda.value,
                            onScheduleClick = { schedule ->
                                onNavigateToClassroomDetail(schedule.classroomId, schedule.classroomName)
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
                        // This section is gated on having groups, not on agenda content. It
                        // receives the full agenda, including classroom items.
                        TodayGroupAttendanceSection(
                            agendaItems = unifiedAgendaItems.value,
                            isLoading = isInitialLoadingAgenda.value,
                            isCheckingIn = isCheckingIn.value,
                            onCheckIn = { eventId ->
                                scope.launch {
                                    // The flag is raised before the current user is read, so the
                                    // check-in control is busy for the whole attempt.
                                    isCheckingIn.value = true
                                    val currentEducator = authManager.getCurrentUserInfo()
                                    // The educator checks in as themselves; the member checked in
                                    // is the signed-in user.
                                    val educatorUserId = currentEducator?.id
                                    // With no signed-in user, nothing is sent and no error is
                                    // shown; the flag is simply cleared again below.
                                    if (educatorUserId != null) {
                                        // The month comes from the view model and the status is
                                        // always "PRESENT". Absences go through onAbsent instead.
                                        val result = memberAttendanceRepository.checkInMember(
                                            eventId = eventId,
                                            month = viewModel.getCurrentMonth(),
                                            userId = educatorUserId,
                                            notes = null,
                                            status = "PRESENT"
                                        )
                                        // Result variants other than Success and Error are ignored
                                        // and leave both the list and the error untouched.
                                        when(result) {
                                            is com.valtevex.valtevex.core.model.Result.Success -> {
                                                // The attending members for this event are reloaded
                                                // so the new check-in appears in the agenda.
                                                viewModel.loadAttendingMembers(eventId)
                                            }
                                            is com.valtevex.valtevex.core.model.Result.Error -> {
                                                // The repository message is stored for display. A
                                                // successful later attempt does not clear it here.
                                                checkInError.value = result.message
                                            }
                                            else -> {}
                                        }
                                    }
                                    // The flag is cleared on success, on error and when there is
                                    // no user.
                                    isCheckingIn.value = false
                                }
                            },
                            onAbsent = { eventId ->
                                selectedAttendanceForAbsence.value = eventId
                            },
                            onShowAttendanceSheet = { showGroupAttendanceSheet.value = true }
                        )
                    }

                    // ── My Classrooms & Groups ───────────────────────────────────────────
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        SectionTitle(
                            title = "Kelas & Grup Anda",
                            icon = Icons.Rounded.School,
                            modifier = Modifier.padding(horizontal = 20.dp)
                        )
                        // The navigation callback is passed straight through, so a classroom click
                        // yields the same id and name pair as search and schedule clicks.
                        ClassroomsSection(
                            classrooms = classrooms.value,
                            isLoading = isInitialLoadingClassrooms.value,
                            onAddClassroom = { showCreateClassroomModal.value = true },
                            onClassroomClick = onNavigateToClassroomDetail
                        )

                        // ── Community Groups ──────────────────────────────────────────────────
                        GroupsSection(
                            groups = groups.value,
                            isLoading = isInitialLoadingGroups.value,
                            onClassroomClick = onNavigateToGroupDetail,
                            onAddClassroom = { showCreateGroupModal.value = true },
                            onJoinClassroom = { showJoinGroupModal.value = true }
                        )
                    }
                }

                // This sits outside the branch, so both onboarding and the dashboard end with it.
                // Together with the 24dp column spacing, it leaves 124dp below the last item.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
