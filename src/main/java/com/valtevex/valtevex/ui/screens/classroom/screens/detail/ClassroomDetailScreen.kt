/*
 * Shows one classroom's detail page and hosts every dialog, sheet and form that can be opened from
 * it. A view model, cached per classroom id, supplies the UI state. Its flags drive the
 * join-group, add-student and trend overlays, and its classroom replaces the passed-in one once
 * loaded. Local state flags drive the quick-actions sheet and the student-based flows. Those flags
 * are passed as state holders to the top bar and the quick-actions sheet, which set them. Each
 * submission, reading or assignment flow asks for a student first, then opens its form for that
 * student and clears the choice when it closes.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import com.valtevex.valtevex.ui.screens.student.CreateStudentDialog
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.share.ClassroomShareReportBottomSheet
import com.valtevex.valtevex.ui.screens.assignment.CreateAssignmentModal
import com.valtevex.valtevex.ui.screens.attendance.ClassroomAttendanceEditorModal
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomPointTrendBottomSheet
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.StudentSelectionDialog
import com.valtevex.valtevex.ui.screens.classroom.components.modals.ClassroomJoinGroupModal
import com.valtevex.valtevex.ui.screens.classroom.components.ClassroomDetailLoadingPlaceholder
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomViewModelCache
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen
import com.valtevex.valtevex.ui.screens.submission.SubmissionFormScreen
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomDetailScreen(
    manager: AuthManager,
    classroomId: String,
    classroom: Classroom?,
    onBack: () -> Unit,
    onOpenLessons: (String) -> Unit,
    onOpenReports: (String) -> Unit,
    onOpenGrades: (String) -> Unit,
    onOpenAttendance: (String) -> Unit,
    onOpenSchedule: (String) -> Unit,
    onOpenAssignments: (String) -> Unit,
    onOpenStudents: (String) -> Unit,
    onOpenChat: (String, Any?) -> Unit,
    onOpenProfile: (String) -> Unit,
    onOpenTrend: (String, String) -> Unit,
    onOpenInfo: (String) -> Unit,
) {
    // A view model is injected on every composition, but it is used only when the cache has no
    // entry for this classroom id. The first one stored for an id is then reused for as long as
    // the cache holds it.
    val injectedViewModel: ClassroomDetailViewModel = koinInject()
    // Reuse the cached view model for this classroom if one exists.
    val viewModel = remember(classroomId) {
        ClassroomViewModelCache.detailMap[classroomId]
            ?: ClassroomViewModelCache.detailMap.getOrPut(classroomId) { injectedViewModel }
    } as ClassroomDetailViewModel
    val groupRoleManager: GroupRoleManager = koinInject()
    // The State object itself is kept because the top bar reads it directly, while the delegated
    // uiState below is used in this function.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    val snackbarHostState = remember { SnackbarHostState() }
    // Before the view model has a classroom, the caller's copy is used, so the page can render at
    // once. If both are null, only the loading placeholder appears.
    val resolvedClassroom = uiState.classroom ?: classroom
    // Stays null until the educator id is fetched, so canEditClassroom and the FAB are first
    // evaluated with a null user.
    val currentUserIdState = remember { mutableStateOf<String?>(null) }
    var currentUserId by currentUserIdState

    // Keyed on Unit, so the id is fetched once while this screen stays in composition, not again
    // when classroomId changes.
    LaunchedEffect(Unit) { currentUserId = manager.getCurrentEducatorId() }

    // The flags are kept as states too, so the quick-actions sheet and the top bar can set them.
    val showQuickActionsState = remember { mutableStateOf(false) }
    val showSubmissionFormState = remember { mutableStateOf(false) }
    val showReadingEvaluationState = remember { mutableStateOf(false) }
    val showAssignmentFormState = remember { mutableStateOf(false) }
    val showAttendanceEditorState = remember { mutableStateOf(false) }
    val showShareReportState = remember { mutableStateOf(false) }
    var showQuickActions by showQuickActionsState
    var showSubmissionForm by showSubmissionFormState
    var showReadingEvaluation by showReadingEvaluationState
    var showAssignmentForm by showAssignmentFormState
    var showAttendanceEditor by showAttendanceEditorState
    // A single selection is shared by the submission, reading and assignment flows. Every exit
    // from those flows resets it to null, otherwise the next flow would skip the student picker.
    var selectedStudent by remember { mutableStateOf<Student?>(null) }
    var showShareReport by showShareReportState

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The initial load runs once per classroomId and receives the caller's classroom as a starting
    // value.
    LaunchedEffect(classroomId) { viewModel.loadClassroomDetail(classroomId, classroom) }
    // refresh runs each time the lifecycle reaches RESUMED, including the first time. It therefore
    // follows the initial load on entry and repeats after returning from another screen. The block
    // is cancelled whenever the lifecycle drops below RESUMED.
    LaunchedEffect(classroomId) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.refresh(classroomId) }
    }

    // The top bar gets state holders rather than plain values, so it can read the user id and UI
    // state and can open the share-report sheet by setting its flag.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ClassroomDetailTopBarContent(
                resolvedClassroom, classroomId, onBack, currentUserIdState, groupRoleManager, uiStateState,
                viewModel, onOpenReports, showShareReportState
            ).Content()
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        floatingActionButton = {
            ClassroomDetailFab(
                classroom = resolvedClassroom,
                currentUserId = currentUserId,
                groupRoleManager = groupRoleManager,
                uiState = uiState,
                onClick = { showQuickActions = true },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars,
    ) { padding ->
        // Until a classroom is known only the placeholder is shown.
        if (resolvedClassroom == null) {
            // Nothing else is rendered in the content area until some classroom is available.
            ClassroomDetailLoadingPlaceholder()
        } else ClassroomDetailContent(
            classroom = resolvedClassroom,
            state = uiState,
            model = viewModel,
            canEdit = canEditClassroom(resolvedClassroom, currentUserId, groupRoleManager),
            onNavigateUp = onBack,
            onStudentSelected = { studentId -> onOpenTrend(studentId, classroomId) },
            onNavigateToTargetSettings = ClassroomDetailCallbackAction(resolvedClassroom, onOpenChat, classroomId, 0),
            onNavigateToWarningSettings = { onOpenProfile(classroomId) },
            onNavigateToStudent = { studentId -> onOpenTrend(studentId, classroomId) },
            onNavigateToProfile = onOpenInfo,
            modifier = Modifier.padding(padding),
        )
    }

    // Shown only when the view model requests it and a classroom exists. Dismissal and success are
    // both reported back to the view model, which owns the flag.
    if (uiState.showJoinGroupModal && resolvedClassroom != null) {
        ClassroomJoinGroupModal(
            manager = manager,
            classroom = resolvedClassroom,
            onDismiss = { viewModel.hideJoinGroupModal() },
            onSuccess = { viewModel.onJoinedGroup(classroomId) },
        )
    }

    // A paywall request from the dialog is handled by leaving this screen through onBack.
    if (uiState.showAddStudentDialog) {
        CreateStudentDialog(
            classroomId = classroomId,
            onDismiss = { viewModel.hideAddStudentDialog() },
            onStudentCreated = { viewModel.onStudentAdded(classroomId) },
            onShowPaywall = { onBack() },
        )
    }

    // The trend sheet reads from the same view model, and closing it clears the view model's flag.
    if (uiState.showTrendDialog) {
        ClassroomPointTrendBottomSheet(
            classroomId,
            viewModel,
            { viewModel.hideTrendDialog() },
        )
    }

    if (showQuickActions) {
        // Passing true skips the partially expanded state, so the sheet opens fully expanded.
        val sheetState = rememberModalBottomSheetState(true)
        ModalBottomSheet(
            onDismissRequest = { showQuickActions = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(28.dp, 28.dp, 0.dp, 0.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // The sheet content receives the sheet's own flag plus the four flow flags, so it can
            // close itself and start one of the flows.
            ClassroomQuickActionsSheetContent(
                showQuickActionsState,
                showSubmissionFormState,
                showReadingEvaluationState,
                showAssignmentFormState,
                showAttendanceEditorState,
            )
        }
    }

    // Step one of the submission flow: with the flag set and no student chosen, the picker is
    // shown. Choosing a student makes this condition false and the one below true, so the form
    // replaces the picker on the next composition.
    if (showSubmissionForm && selectedStudent == null && resolvedClassroom != null) {
        StudentSelectionDialog(
            classroom = resolvedClassroom,
            onSelectStudent = { selectedStudent = it },
            onDismiss = {
                showSubmissionForm = false
                selectedStudent = null
            },
        )
    }
    // The delegated var cannot be smart-cast, hence the non-null assertion after the check. A
    // created submission only refreshes the data, and the form stays open until onDismiss clears
    // both the flag and the student.
    if (showSubmissionForm && selectedStudent != null) {
        SubmissionFormScreen(
            student = selectedStudent!!,
            onDismiss = {
                showSubmissionForm = false
                selectedStudent = null
            },
            onSubmissionCreated = { viewModel.refresh(classroomId) }
        )
    }

    // The reading flow uses the same two-step picker pattern, guarded by its own flag.
    if (showReadingEvaluation && selectedStudent == null && resolvedClassroom != null) {
        StudentSelectionDialog(
            classroom = resolvedClassroom,
            onSelectStudent = { selectedStudent = it },
            onDismiss = {
                showReadingEvaluation = false
                selectedStudent = null
            },
        )
    }
    // Leaving the evaluation refreshes the classroom data first, then closes the flow and clears
    // the chosen student.
    if (showReadingEvaluation && selectedStudent != null) {
        ReadingEvaluationScreen(
            student = selectedStudent!!,
            onNavigateBack = {
                viewModel.refresh(classroomId)
                showReadingEvaluation = false
                selectedStudent = null
            },
        )
    }

    // The assignment flow also starts with the student picker; dismissing it cancels the whole
    // flow.
    if (showAssignmentForm && selectedStudent == null && resolvedClassroom != null) {
        StudentSelectionDialog(
            classroom = resolvedClassroom,
            onSelectStudent = { selectedStudent = it },
            onDismiss = {
                showAssignmentForm = false
                selectedStudent = null
            },
        )
    }
    // Unlike the submission form, creating an assignment closes the modal right away after
    // triggering a refresh.
    if (showAssignmentForm && selectedStudent != null) {
        CreateAssignmentModal(
            student = selectedStudent!!,
            onDismiss = {
                showAssignmentForm = false
                selectedStudent = null
            },
            onAssignmentCreated = { _ ->
                viewModel.refresh(classroomId)
                showAssignmentForm = false
                selectedStudent = null
            },
        )
    }

    // Dismissing the editor refreshes this screen. Saving instead closes it and navigates to the
    // schedule for the classroom's own id, with no refresh here.
    if (showAttendanceEditor && resolvedClassroom != null) {
        ClassroomAttendanceEditorModal(
            classroom = resolvedClassroom,
            onDismiss = {
                showAttendanceEditor = false
                viewModel.refresh(classroomId)
            },
            onSaved = { _ ->
                showAttendanceEditor = false
                onOpenSchedule(resolvedClassroom.classroomId)
            },
        )
    }

    // This flag can be set by the top bar through showShareReportState. The sheet reads its data
    // from the view model and only clears the flag when it closes.
    if (showShareReport) {
        ClassroomShareReportBottomSheet(
            viewModel,
            { showShareReport = false },
        )
    }
}
