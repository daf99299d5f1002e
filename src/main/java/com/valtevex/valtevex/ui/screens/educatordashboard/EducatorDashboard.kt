/*
 * Builds the educator home screen. It resolves its dependencies through koinInject, collects the
 * view model's flows for classrooms, groups, today's agenda, warnings and assignments, and renders
 * a Scaffold whose body is ClassroomManagementTab. Each overlay (modal, bottom sheet or multi-step
 * flow) is driven by remembered flags and selections. Many of these are handed to the tab as
 * MutableState holders, so a tap inside the tab flips a flag that an if-block at the end of this
 * function reads. Side effects run in LaunchedEffects (subscription refresh, campaign check, mode
 * forwarding, memorization reload), and writes run on a remembered coroutine scope, usually
 * followed by a view model reload.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ValtevexCampaign
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.CampaignRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.AssignmentActionSheet
import com.valtevex.valtevex.ui.components.AssignmentListBottomSheet
import com.valtevex.valtevex.ui.components.CampaignModal
import com.valtevex.valtevex.ui.components.LineChartContent
import com.valtevex.valtevex.ui.components.ClassroomScheduleBottomSheet
import com.valtevex.valtevex.ui.components.GroupsAttendanceBottomSheet
import com.valtevex.valtevex.ui.components.StudentWarningsBottomSheet
import com.valtevex.valtevex.ui.components.TodayAgendaItem.GroupAttendance
import com.valtevex.valtevex.ui.components.TodaySubmissionsModal
import com.valtevex.valtevex.ui.components.premium.UpgradeToPremiumDialog
import com.valtevex.valtevex.ui.screens.assignment.CreateAssignmentModal
import com.valtevex.valtevex.ui.screens.assignment.EditAssignmentModal
import com.valtevex.valtevex.ui.screens.attendance.ClassroomAttendanceEditorModal
import com.valtevex.valtevex.ui.screens.classroom.CreateClassroomModal
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.StudentSelectionDialog
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.group.CreateGroupModal
import com.valtevex.valtevex.ui.screens.group.JoinGroupModal
import com.valtevex.valtevex.ui.screens.group.components.AbsencePermissionRequestModal
import com.valtevex.valtevex.ui.screens.notifications.getChatBadgeCount
import com.valtevex.valtevex.ui.screens.notifications.getNotificationBadgeState
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen
import com.valtevex.valtevex.ui.screens.submission.SubmissionFormScreen
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import org.koin.compose.koinInject

/**
 * The only inputs are the auth manager and callbacks; every list and count shown comes from
 * objects resolved with koinInject. Navigation is left to the caller. onUpgrade is reused by the
 * top bar actions, the classroom creation modal and the premium dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EducatorDashboard(
    // Authentication
    authManager: AuthManager,

    // Navigation callbacks
    onNavigateToSchedule: (String, String) -> Unit,
    onNavigateToGroupAttendance: (String, String) -> Unit,
    onNavigateToStudentDetail: (String, String) -> Unit,
    onNavigateToClassroom: (String) -> Unit = {},
    onOpenAttendance: (String) -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToChat: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onLogout: () -> Unit,

    /* ---------------- UPGRADE ---------------- */

    onUpgrade: () -> Unit,

    modifier: Modifier = Modifier
) {
    // The view model supplies the screen's data streams, while the repositories and services below
    // are called directly from the overlays' write actions (delete, status update, absence
    // request, share, campaign tracking).
    val viewModel: EducatorDashboardViewModel = koinInject()
    val studentRepository: StudentRepository = koinInject()
    val assignmentRepository: AssignmentRepository = koinInject()
    val memorizationRepository: MemorizationRepository = koinInject()
    val memberAttendanceRepository: MemberAttendanceRepository = koinInject()
    val absencePermissionRepository: AbsencePermissionRepository = koinInject()
    val userPreferences: UserPreferences = koinInject()
    val userModeManager: UserModeManager = koinInject()
    val campaignRepository: CampaignRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    val shareService: ShareService = koinInject()

    /* ---------------- DATA ---------------- */
    val classrooms by viewModel.classrooms.collectAsState()
    // Each collectAsState subscribes for as long as the dashboard stays composed, and every
    // emission recomposes the readers. The collected classrooms and groups are also handed to
    // onModeChanged and to several overlays.
    val groups by viewModel.groups.collectAsState()
    val todayAgendaItems by viewModel.unifiedAgendaItems.collectAsState()
    val warningsSummary by viewModel.warningsSummary.collectAsState()
    val studentWarnings by viewModel.studentWarnings.collectAsState()
    val assignmentsSummary by viewModel.assignmentsSummary.collectAsState()
    val assignments by viewModel.assignments.collectAsState()
    val totalSchedulesCount by viewModel.totalSchedulesCount.collectAsState()

    /* ---------------- LOADING STATE ---------------- */
    val isInitialLoadingClassrooms by viewModel.isInitialLoadingClassrooms.collectAsState()
    val isRefreshingClassrooms by viewModel.isRefreshingClassrooms.collectAsState()
    val isInitialLoadingGroups by viewModel.isInitialLoadingGroups.collectAsState()
    val isRefreshingGroups by viewModel.isRefreshingGroups.collectAsState()
    val isInitialLoadingTodayAgenda by viewModel.isInitialLoadingAgenda.collectAsState()
    val isInitialLoadingWarnings by viewModel.isInitialLoadingWarnings.collectAsState()
    val isLoadingStudentWarnings by viewModel.isLoadingStudentWarnings.collectAsState()
    val isLoadingAssignments by viewModel.isLoadingAssignments.collectAsState()

    /* ---------------- SEARCH ---------------- */
    val searchQuery by viewModel.searchQuery.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()

    viewModel.selectedTab.collectAsState()
    // The mode is kept as a State object as well as a delegated value. The title receives the
    // State itself, while the plain value keys the effect that forwards mode changes to the view
    // model.
    val currentUserModeState = userModeManager.currentMode.collectAsState()
    val currentUserMode by currentUserModeState

    // The user info is read once when the state is created and again in the effect below. The
    // displayed name therefore picks up changes present when the effect runs, but not later ones.
    val userInfo = remember { mutableStateOf(authManager.getCurrentUserInfo()) }

    /* ---------------- CAMPAIGN ---------------- */
    var campaign by remember { mutableStateOf<ValtevexCampaign?>(null) }
    var showCampaignModal by remember { mutableStateOf(false) }
    // The flag is set before the campaign lookup suspends, so the check runs at most once while
    // this composition keeps its remembered state.
    var hasCheckedCampaign by remember { mutableStateOf(false) }

    // Keyed on Unit, so subscription status is refreshed once each time the dashboard enters
    // composition; the top bar's upgrade button follows the premium status.
    LaunchedEffect(Unit) {
        subscriptionManager.refreshPlatformSubscription()
    }

    // Refreshes the user info and shows an active campaign once per composition
    LaunchedEffect(Unit) {
        userInfo.value = authManager.getCurrentUserInfo()
        if (!hasCheckedCampaign) {
            hasCheckedCampaign = true
            // If there is no auth user id, the lookup is skipped and activeCampaign stays null.
            // getOrNull turns a failed Result into null, so a failed fetch shows no pop-up instead
            // of throwing.
            val activeCampaign = authManager.getCurrentAuthUserId()
                ?.let { campaignRepository.getActiveCampaignForUser(it, "educator").getOrNull() }
            if (activeCampaign != null) {
                campaign = activeCampaign
                showCampaignModal = true
                // The view is recorded when the pop-up shows, so a later button click has a row
                // to mark.
                val userId = authManager.getCurrentAuthUserId()
                // A view is recorded only when both the campaign id and the user id are non-null;
                // otherwise nothing is written.
                activeCampaign.id?.let { id -> userId?.let { campaignRepository.markCampaignAsViewed(id, it) } }
            }
        }
    }

    // Fallback chain: a null or blank full name falls back to the part of the email before "@". If
    // that is also blank or missing, "User" is used. For example, a blank full name with an email
    // whose local part is "sam" yields "sam".
    val fullUserName = userInfo.value?.fullName?.takeIf { it.isNotBlank() }
        ?: userInfo.value?.email?.substringBefore("@")?.takeIf { it.isNotBlank() }
        ?: "User"

    // Keyed on the resolved name, so the split below is redone only when fullUserName changes, not
    // on every recomposition.
    val displayName = remember(fullUserName) {
        // Keeps at most the first two space-separated words. "Ali Bin Hasan" gives "Ali Bin", and
        // a single word stays as it is. A double space yields an empty word: "Ali  Hasan" gives
        // "Ali " with a trailing space.
        val name = fullUserName.split(" ").take(2).joinToString(" ")
        println("📝 EducatorDashboard: Display name = '$name' (from fullUserName = '$fullUserName')")
        name
    }

    /* ---------------- SCOPE (for suspend functions) ---------------- */
    val scope = rememberCoroutineScope()

    /* ---------------- LOCAL STATE ---------------- */
    var showCongratsModal by remember { mutableStateOf(false) }
    // Flags the tab must change are created as MutableState holders and then delegated locally
    // with by. The tab and the if-blocks below therefore read and write the same state object, so
    // setting it in either place shows or hides the overlay.
    val showCreateClassroomModalState = remember { mutableStateOf(false) }
    var showCreateClassroomModal by showCreateClassroomModalState
    val showCreateGroupModalState = remember { mutableStateOf(false) }
    var showCreateGroupModal by showCreateGroupModalState
    val showJoinGroupModalState = remember { mutableStateOf(false) }
    var showJoinGroupModal by showJoinGroupModalState
    var showQuickActionsSheet by remember { mutableStateOf(false) }
    val showGroupScheduleModalState = remember { mutableStateOf(false) }
    var showGroupScheduleModal by showGroupScheduleModalState
    val showGroupsAttendanceModalState = remember { mutableStateOf(false) }
    var showGroupsAttendanceModal by showGroupsAttendanceModalState
    val showStudentWarningsModalState = remember { mutableStateOf(false) }
    var showStudentWarningsModal by showStudentWarningsModalState
    val showAssignmentListModalState = remember { mutableStateOf(false) }
    var showAssignmentListModal by showAssignmentListModalState
    var selectedAssignmentForEdit by remember { mutableStateOf<Assignment?>(null) }
    var showAssignmentEditModal by remember { mutableStateOf(false) }
    var showAssignmentsModal by remember { mutableStateOf(false) }
    var showAssignmentActionSheet by remember { mutableStateOf(false) }
    var selectedAssignmentForAction by remember { mutableStateOf<Assignment?>(null) }
    val showSubmissionFlowState = remember { mutableStateOf(false) }
    var showSubmissionFlow by showSubmissionFlowState
    var selectedStudentForSubmission by remember { mutableStateOf<Student?>(null) }
    var showCreateAssignmentFlow by remember { mutableStateOf(false) }
    var selectedStudentForAssignment by remember { mutableStateOf<Student?>(null) }
    var showReadingEvaluationFlow by remember { mutableStateOf(false) }
    var selectedStudentForReading by remember { mutableStateOf<Student?>(null) }
    val showAttendanceEditorModalState = remember { mutableStateOf(false) }
    var showAttendanceEditorModal by showAttendanceEditorModalState
    val selectedClassroomForAttendanceState = remember { mutableStateOf<Classroom?>(null) }
    var selectedClassroomForAttendance by selectedClassroomForAttendanceState
    var selectedAssignmentForViewing by remember { mutableStateOf<Assignment?>(null) }
    val selectedGroupAttendanceState = remember { mutableStateOf<GroupAttendance?>(null) }
    var selectedGroupAttendance by selectedGroupAttendanceState
    var showMemberAttendanceDialog by remember { mutableStateOf(false) }
    var selectedMemberAttendance by remember { mutableStateOf<MemberAttendance?>(null) }
    // Direct check-in from today's group session card (checkInAttendance)
    val isCheckingIn = remember { mutableStateOf(false) }
    val checkInError = remember { mutableStateOf<String?>(null) }

    // Subscription State
    var showUpgradePrompt by remember { mutableStateOf(false) }
    var selectedPremiumFeature by remember { mutableStateOf<PremiumFeature?>(null) }

    // Memorization State
    var memorizationSummary by remember { mutableStateOf<Any?>(null) }
    // The summary is typed Any? and is passed to the tab unchanged as whatever
    // getTodaySubmissionsSummary returned. The error flag records whether the latest load attempt
    // failed.
    var memorizationLoadError by remember { mutableStateOf(false) }

    val showTodaySubmissionsModalState = remember { mutableStateOf(false) }
    var showTodaySubmissionsModal by showTodaySubmissionsModalState

    /* ---------------- NOTIFICATIONS ---------------- */
    val chatBadgeCount = rememberUpdatedState(getChatBadgeCount(authManager))
    // The badge state is fetched on each recomposition. Its count feeds the top bar, and the whole
    // object is passed on to the tab.
    val notificationBadgeState = getNotificationBadgeState(authManager)
    val unreadCount = notificationBadgeState.count

    // Runs at first composition and again whenever the mode changes. It passes the classrooms and
    // groups as they were in that composition; later list updates alone do not rerun it.
    LaunchedEffect(currentUserMode) {
        viewModel.onModeChanged(currentUserMode, classrooms, groups)
    }

    // Reload memorization data whenever the classroom list changes
    LaunchedEffect(classrooms) {
        // With an empty classroom list nothing is loaded, and the previous summary and error flag
        // stay as they were. Compose compares keys with equals, so a new list equal in content to
        // the old one does not restart this effect.
        val classroomIds = classrooms.map { it.classroomId }
        if (classroomIds.isNotEmpty()) {
            // The error flag is cleared before the call so that a successful retry removes a stale
            // error. On failure, the previous summary is kept and only the flag is set.
            memorizationLoadError = false
            try {
                // getOrThrow turns a failed Result into an exception, so failures go to the catch
                // block and set the error flag.
                memorizationSummary = memorizationRepository.getTodaySubmissionsSummary(classroomIds).getOrThrow()
            } catch (e: Exception) {
                memorizationLoadError = true
            }
        }
    }

    /* ---------------- UI ---------------- */
    Scaffold(
        topBar = {
            TopAppBar(
                title = { EducatorDashboardTopBarTitle(currentUserModeState, onNavigateToProfile, displayName)() },
                actions = {
                    with(EducatorDashboardTopBarActions(subscriptionManager, onNavigateToNotifications, unreadCount, onUpgrade)) {
                        // Builds the actions object from the subscription manager, the
                        // notifications callback, the unread count and the upgrade callback, then
                        // calls its invoke inside the app bar's actions row.
                        invoke()
                    }
                    // The group chats, with their unread count.
                    LineChartContent(
                        onNavigateToChat, Icons.AutoMirrored.Rounded.Chat, chatBadgeCount, MaterialTheme.colorScheme.onSurface, 1
                    ).Content()
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showQuickActionsSheet = true }) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        ClassroomManagementTab(
            modifier = modifier.padding(paddingValues),
            viewModel = viewModel,
            authManager = authManager,
            memberAttendanceRepository = memberAttendanceRepository,
            notificationBadgeState = notificationBadgeState,
            memorizationSummary = memorizationSummary,
            memorizationLoadError = memorizationLoadError,
            showCreateClassroomModal = showCreateClassroomModalState,
            showCreateGroupModal = showCreateGroupModalState,
            showJoinGroupModal = showJoinGroupModalState,
            showAssignmentListSheet = showAssignmentListModalState,
            showStudentWarningsSheet = showStudentWarningsModalState,
            showTodaySubmissionsModal = showTodaySubmissionsModalState,
            showMemorizationForm = showSubmissionFlowState,
            showTodayScheduleSheet = showGroupScheduleModalState,
            selectedClassroomForAttendance = selectedClassroomForAttendanceState,
            showAttendanceSheet = showAttendanceEditorModalState,
            isCheckingIn = isCheckingIn,
            checkInError = checkInError,
            selectedGroupAttendance = selectedGroupAttendanceState,
            showGroupAttendanceSheet = showGroupsAttendanceModalState,
            onNavigateToStudentDetail = onNavigateToStudentDetail,
            onRefresh = { scope.launch { viewModel.refresh() } },
            onClassroomClick = { classroomId, _ -> onNavigateToClassroom(classroomId) },
            // A group card opens the group, as the graph wires the group callback (its detail).
            onGroupClick = onNavigateToGroupAttendance
        )
    }

    // On creation the modal closes and the classrooms are refreshed; a changed list then reruns
    // the memorization effect above. onCreateGroupInstead clears one flag and sets the other in
    // the same event, so the two creation modals never show together.
    if (showCreateClassroomModal) {
        CreateClassroomModal(
            authManager = authManager,
            onDismiss = { showCreateClassroomModal = false },
            onCreated = {
                showCreateClassroomModal = false
                viewModel.refreshClassrooms()
            },
            onUpgradeToPremium = onUpgrade,
            isNightMode = isSystemInDarkTheme(),
            onCreateGroupInstead = { showCreateClassroomModal = false; showCreateGroupModal = true },
            existingClassrooms = classrooms
        )
    }

    // The created group is handed straight to the view model rather than triggering a full groups
    // refresh.
    if (showCreateGroupModal) {
        CreateGroupModal(
            authManager = authManager,
            onDismiss = { showCreateGroupModal = false },
            onGroupCreated = { group ->
                showCreateGroupModal = false
                viewModel.onGroupCreated(group)
            }
        )
    }

    // Joining closes the modal and reloads the groups so the new membership appears in the tab.
    if (showJoinGroupModal) {
        JoinGroupModal(
            authManager = authManager,
            onDismiss = { showJoinGroupModal = false },
            onClassroomJoined = {
                showJoinGroupModal = false
                viewModel.refreshGroups()
            }
        )
    }

    // The schedule sheet shows today's agenda items. Creating a schedule closes the sheet before
    // navigating with the chosen classroom's id and name.
    if (showGroupScheduleModal) {
        ClassroomScheduleBottomSheet(
            agendaItems = todayAgendaItems,
            onDismiss = { showGroupScheduleModal = false },
            onCreateSchedule = { classroom ->
                showGroupScheduleModal = false
                onNavigateToSchedule(classroom.classroomId, classroom.name)
            }
        )
    }

    // Check-in closes the sheet and navigates with the item's group and schedule ids; the second
    // callback argument is ignored. onAttendanceUpdated reloads the agenda so the cards reflect
    // the change.
    if (showGroupsAttendanceModal) {
        GroupsAttendanceBottomSheet(
            attendances = todayAgendaItems,
            onDismiss = { showGroupsAttendanceModal = false },
            onCheckInClick = { item, _ ->
                showGroupsAttendanceModal = false
                onNavigateToGroupAttendance(item.groupId, item.scheduleId)
            },
            onAttendanceUpdated = { viewModel.refreshAgenda() }
        )
    }

    // This block shows while the tab has a group attendance item selected. The date comes from the
    // system clock in the device's current time zone and is recomputed on each recomposition of
    // the block.
    selectedGroupAttendance?.let { attendance ->
        val currentDate = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date

        // These states are remembered inside the let block. They are discarded when the selection
        // becomes null and start fresh, with the loading flag true, for the next selection.
        var existingAttendance by remember { mutableStateOf<MemberAttendance?>(null) }
        var isCheckingAttendance by remember { mutableStateOf(true) }

        // Keyed on member and schedule, so choosing a different item reruns the lookup. A failed
        // lookup leaves existingAttendance null, the same as having no record for today.
        LaunchedEffect(attendance.memberId, attendance.schedule.scheduleId) {
            isCheckingAttendance = true
            existingAttendance = memberAttendanceRepository.getAttendanceByScheduleAndDate(
                memberId = attendance.memberId,
                scheduleId = attendance.schedule.scheduleId,
                date = currentDate
            ).getOrNull()
            isCheckingAttendance = false
        }

        // The modal is held back until the lookup finishes, so it opens with today's existing
        // record (or null) rather than filling it in after it is already on screen.
        if (!isCheckingAttendance) {
            AbsencePermissionRequestModal(
                groupId = attendance.groupId,
                memberId = attendance.memberId,
                schedule = attendance.schedule,
                absenceDate = currentDate,
                attendance = existingAttendance,
                onDismiss = {
                    selectedGroupAttendance = null
                    viewModel.refreshAgenda()
                },
                onSubmit = { request ->
                    val result = absencePermissionRepository.createAbsenceRequest(request)
                    if (result.isSuccess) {
                        // Only a successful request clears the selection and refreshes the agenda.
                        // The Result is returned to the modal either way, so on failure the modal
                        // stays open and can react.
                        selectedGroupAttendance = null
                        viewModel.refreshAgenda()
                    }
                    result
                }
            )
        }
    }

    // Adding a warning closes the sheet and navigates to the student's detail with the student and
    // classroom ids.
    if (showStudentWarningsModal) {
        StudentWarningsBottomSheet(
            warnings = studentWarnings,
            onDismiss = { showStudentWarningsModal = false },
            onAddWarning = { studentId, classroomId ->
                showStudentWarningsModal = false
                onNavigateToStudentDetail(studentId, classroomId)
            },
            isLoading = isLoadingStudentWarnings
        )
    }

    // Edit, open and extend route through the action sheet with the chosen assignment. Marking
    // complete and bulk delete act directly from the list.
    if (showAssignmentListModal) {
        AssignmentListBottomSheet(
            assignments = assignments,
            isLoading = isLoadingAssignments,
            onDismiss = { showAssignmentListModal = false },
            onEditAssignment = { assignment ->
                selectedAssignmentForAction = assignment
                showAssignmentActionSheet = true
            },
            onAssignmentClick = { assignment ->
                selectedAssignmentForAction = assignment
                showAssignmentActionSheet = true
            },
            onExtendDeadline = { assignment ->
                selectedAssignmentForAction = assignment
                showAssignmentActionSheet = true
            },
            onBulkDelete = { assignmentIds ->
                scope.launch {
                    // The id collection is copied to a list for the repository. The assignment
                    // list is reloaded once the delete returns, whatever its outcome, since the
                    // Result is not inspected.
                    assignmentRepository.deleteAssignments(assignmentIds.toList())
                    viewModel.loadAssignments()
                }
            },
            onMarkComplete = { assignment ->
                scope.launch {
                    // Completion is written as status COMPLETED with 100, the same call the action
                    // sheet's close action makes. The list is then reloaded.
                    assignmentRepository.updateAssignmentStatus(assignment.assignmentId, AssignmentStatus.COMPLETED, 100)
                    viewModel.loadAssignments()
                }
            }
        )
    }

    if (showQuickActionsSheet) {
        // skipPartiallyExpanded opens the sheet at full height directly, and dragHandle is null,
        // so no handle is drawn above the content.
        val quickActionsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val hasClassrooms = classrooms.isNotEmpty()

        ModalBottomSheet(
            onDismissRequest = { showQuickActionsSheet = false },
            sheetState = quickActionsSheetState,
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            containerColor = MaterialTheme.colorScheme.surface,
            dragHandle = null
        ) {
            // Every action clears the sheet flag and sets its target's flag in the same event, so
            // the sheet is gone by the time the target overlay appears.
            QuickActionsSheetContent(
                hasClassrooms = hasClassrooms,
                onCreateClassroom = {
                    showQuickActionsSheet = false
                    showCreateClassroomModal = true
                },
                onCreateGroup = {
                    showQuickActionsSheet = false
                    showCreateGroupModal = true
                },
                onJoinGroup = {
                    showQuickActionsSheet = false
                    showJoinGroupModal = true
                },
                onCreateSubmission = {
                    showQuickActionsSheet = false
                    showSubmissionFlow = true
                },
                onCreateAssignment = {
                    showQuickActionsSheet = false
                    showCreateAssignmentFlow = true
                },
                onReadingEvaluation = {
                    showQuickActionsSheet = false
                    showReadingEvaluationFlow = true
                },
                onEditAttendance = {
                    showQuickActionsSheet = false
                    // Reopen the classroom that was edited last, if it still exists
                    scope.launch {
                        // The stored id is matched against the current classrooms. If it is null
                        // or no longer matches, the first classroom is used. With no classrooms
                        // the selection stays null, so the editor's if-block below shows nothing
                        // even though its flag is set.
                        val lastClassroomId = userPreferences.getLastAttendanceClassroomId()
                        selectedClassroomForAttendance =
                            classrooms.firstOrNull { it.classroomId == lastClassroomId } ?: classrooms.firstOrNull()
                        showAttendanceEditorModal = true
                    }
                }
            )
        }
    }

    // This is the first stage of a two-stage flow. While no student is chosen, the selection
    // dialog shows. Choosing a student swaps the dialog for the form on the next recomposition,
    // and dismissing resets both flag and student.
    if (showSubmissionFlow && selectedStudentForSubmission == null) {
        StudentSelectionDialog(
            classrooms = classrooms,
            onStudentSelected = { student ->
                selectedStudentForSubmission = student
            },
            onDismiss = {
                showSubmissionFlow = false
                selectedStudentForSubmission = null
            }
        )
    }

    // The action sheet's submit action also enters here with a student already set, which skips
    // the selection dialog. onSubmissionCreated only notifies the view model; the form closes
    // through its own dismiss.
    if (showSubmissionFlow && selectedStudentForSubmission != null) {
        SubmissionFormScreen(
            student = selectedStudentForSubmission!!,
            onDismiss = {
                showSubmissionFlow = false
                selectedStudentForSubmission = null
            },
            onSubmissionCreated = {
                viewModel.onSubmissionDone()
            }
        )
    }

    // This flow uses the same two stages as the submission flow. Unlike that form, creating an
    // assignment clears both flag and student itself after notifying the view model with the new
    // id.
    if (showCreateAssignmentFlow && selectedStudentForAssignment == null) {
        StudentSelectionDialog(
            classrooms = classrooms,
            onStudentSelected = { student ->
                selectedStudentForAssignment = student
            },
            onDismiss = {
                showCreateAssignmentFlow = false
                selectedStudentForAssignment = null
            }
        )
    }

    if (showCreateAssignmentFlow && selectedStudentForAssignment != null) {
        CreateAssignmentModal(
            student = selectedStudentForAssignment!!,
            onDismiss = {
                showCreateAssignmentFlow = false
                selectedStudentForAssignment = null
            },
            onAssignmentCreated = { assignmentId ->
                viewModel.onAssignmentCreated(assignmentId)
                showCreateAssignmentFlow = false
                selectedStudentForAssignment = null
            }
        )
    }

    // The reading evaluation uses the same pattern: pick a student first, then the screen opens.
    // Navigating back resets both values.
    if (showReadingEvaluationFlow && selectedStudentForReading == null) {
        StudentSelectionDialog(
            classrooms = classrooms,
            onStudentSelected = { student ->
                selectedStudentForReading = student
            },
            onDismiss = {
                showReadingEvaluationFlow = false
                selectedStudentForReading = null
            }
        )
    }

    if (showReadingEvaluationFlow && selectedStudentForReading != null) {
        ReadingEvaluationScreen(
            student = selectedStudentForReading!!,
            onNavigateBack = {
                showReadingEvaluationFlow = false
                selectedStudentForReading = null
            }
        )
    }

    if (showAssignmentEditModal && selectedAssignmentForEdit != null) {

        // The student for the edit form is built from the assignment's own fields rather than
        // loaded from the repository. createdAt is set to the current time, and a fixed fallback
        // name is used when studentName is null.
        val assignment = selectedAssignmentForEdit!!

        // Minimal student built from the assignment for the edit form
        val student = Student(
            studentId = assignment.studentId,
            name = assignment.studentName ?: "Siswa",
            classroomId = assignment.classroomId,
            createdAt = Clock.System.now()
        )

        // A successful edit notifies the view model with the assignment id, closes this modal and
        // reopens the assignment list sheet.
        EditAssignmentModal(
            assignment = assignment,
            student = student,
            onDismiss = {
                showAssignmentEditModal = false
                selectedAssignmentForEdit = null
            },
            onAssignmentUpdated = { updatedAssignment ->
                viewModel.onAssignmentEdited(updatedAssignment.assignmentId)
                showAssignmentEditModal = false
                selectedAssignmentForEdit = null
                showAssignmentListModal = true
            }
        )
    }

    // Actions apply to the assignment captured when the sheet was shown. Edit opens the edit modal
    // while this sheet's own flag remains set. Close, share and delete each reload the list
    // afterwards.
    if (showAssignmentActionSheet && selectedAssignmentForAction != null) {

        val assignment = selectedAssignmentForAction!!

        AssignmentActionSheet(
            assignment = assignment,
            onDismiss = {
                showAssignmentActionSheet = false
                selectedAssignmentForAction = null
            },
            onClose = {
                scope.launch {
                    assignmentRepository.updateAssignmentStatus(assignment.assignmentId, AssignmentStatus.COMPLETED, 100)
                    viewModel.loadAssignments()
                }
            },
            onEdit = {
                selectedAssignmentForEdit = assignment
                showAssignmentEditModal = true
            },
            onSubmit = {
                scope.launch {
                    // If loading the student fails, the selection stays null. The submission flow
                    // then opens on the student picker instead of the form.
                    selectedStudentForSubmission = studentRepository.getStudent(assignment.studentId).getOrNull()
                    showSubmissionFlow = true
                }
            },
            onShare = {
                scope.launch {
                    // A null title falls back to a fixed word in both the share title and text.
                    // The text joins title, student name (empty when null) and due date, as in
                    // "Title - Name (dueDate)".
                    shareService.shareText(title = assignment.title ?: "Tugas", text = "${assignment.title ?: "Tugas"} - ${assignment.studentName ?: ""} (${assignment.dueDate})")
                    viewModel.loadAssignments()
                }
            },
            onDelete = {
                scope.launch {
                    assignmentRepository.deleteAssignment(assignment.assignmentId)
                    viewModel.loadAssignments()
                }
            }
        )
    }

    // The editor shows only when both the flag and a classroom are set. Dismissing or opening full
    // attendance clears both before anything else happens.
    if (showAttendanceEditorModal && selectedClassroomForAttendance != null) {
        val classroom = selectedClassroomForAttendance!!

        ClassroomAttendanceEditorModal(
            classroom = classroom,
            allClassrooms = classrooms,
            onDismiss = {
                showAttendanceEditorModal = false
                selectedClassroomForAttendance = null
            },
            onClassroomChange = { newClassroom ->
                selectedClassroomForAttendance = newClassroom
                scope.launch {
                    // The newly chosen classroom's id is saved, so the quick actions' attendance
                    // entry reopens it next time.
                    userPreferences.setLastAttendanceClassroomId(newClassroom.classroomId)
                }
            },
            onOpenAttendance = { classroomId ->
                showAttendanceEditorModal = false
                selectedClassroomForAttendance = null
                onOpenAttendance(classroomId)
            }
        )
    }

    if (showCampaignModal && campaign != null) {
        // The user id is read during composition and captured by both callbacks. The modal is
        // hidden and the campaign cleared before each tracking call starts.
        val currentAuthUserId = authManager.getCurrentAuthUserId()
        val currentCampaign = campaign!!

        CampaignModal(
            campaign = currentCampaign,
            onDismiss = {
                showCampaignModal = false
                campaign = null
                scope.launch {
                    val campaignId = currentCampaign.id
                    if (currentAuthUserId != null && campaignId != null) {
                        // Dismissal is recorded as a second view mark with dismissed = true. The
                        // first mark was written when the campaign was found and shown.
                        campaignRepository.markCampaignAsViewed(campaignId, currentAuthUserId, dismissed = true)
                    }
                }
            },
            onActionClick = {
                showCampaignModal = false
                campaign = null
                scope.launch {
                    val campaignId = currentCampaign.id
                    if (currentAuthUserId != null && campaignId != null) {
                        // A call-to-action click is tracked only when both ids are present; either
                        // one missing skips the write.
                        campaignRepository.markCampaignCtaClicked(campaignId, currentAuthUserId)
                    }
                }
            }
        )
    }

    // The dialog needs both the flag and a feature. Choosing upgrade clears both before handing
    // control to the caller's onUpgrade.
    if (showUpgradePrompt && selectedPremiumFeature != null) {
        UpgradeToPremiumDialog(
            feature = selectedPremiumFeature!!,
            onDismiss = {
                showUpgradePrompt = false
                selectedPremiumFeature = null
            },
            onUpgrade = {
                showUpgradePrompt = false
                selectedPremiumFeature = null
                onUpgrade()
            }
        )
    }

    // Show today's submissions modal
    if (showTodaySubmissionsModal) {
        // The modal receives the ids of the classrooms collected in this composition; dismissing
        // it only clears its flag.
        TodaySubmissionsModal(
            classroomIds = classrooms.map { it.classroomId },
            onDismiss = { showTodaySubmissionsModal = false }
        )
    }
}
