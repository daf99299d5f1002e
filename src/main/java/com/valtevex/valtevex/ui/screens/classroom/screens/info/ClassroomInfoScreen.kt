/*
 * Renders the classroom settings screen: a colored top bar with back, title and edit controls, a
 * body of classroom details and settings links, and the dialogs and modals for deleting, editing,
 * adding students and joining a group. A ClassroomDetailViewModel, reused per classroomId through
 * ClassroomViewModelCache, holds the screen state; the composable reads its uiState and forwards
 * user actions to it. Each dialog shows while its flag in the state is true and closes through the
 * view model's matching hide method, so visibility lives in the view model, not in local
 * remembered state. Deletion takes two steps: a plain confirmation, then a typed confirmation
 * whose button is enabled by isDeleteEnabled(). ClassroomSettingsContent is a body layout that
 * keeps no state of its own and gets all data and callbacks as parameters.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import com.valtevex.valtevex.ui.screens.student.CreateStudentDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import com.valtevex.valtevex.ui.screens.classroom.CreateClassroomModal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomViewModelCache
import org.koin.compose.koinInject

// ─────────────────────────────────────────────────────────────────────────────
// Main Classroom Settings Screen
// ─────────────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomInfoScreen(
    authManager: AuthManager,
    classroomId: String,
    classroom: Classroom?,
    onBack: () -> Unit,
    onNavigateToTargetSettings: (String, Classroom) -> Unit,
    onNavigateToReminderThresholdSettings: (String, Classroom) -> Unit,
    onNavigateToSchedule: (String, Classroom) -> Unit,
    onHelp: () -> Unit,
    onNavigateToGroup: (String) -> Unit,
    onNavigateToAttendance: (String) -> Unit,
    onNavigateToReport: (String?) -> Unit
) {
    // One view model per classroom, shared through the cache
    val injectedViewModel = koinInject<ClassroomDetailViewModel>()
    // getOrPut stores the freshly injected instance only the first time this classroomId is seen.
    // After that the cached instance is used and the injected one is left unused, so loaded data
    // and dialog flags last as long as the cache entry does. The cast narrows the stored value
    // back to the detail view model type.
    val viewModel = ClassroomViewModelCache.detailMap.getOrPut(classroomId) { injectedViewModel } as ClassroomDetailViewModel
    // The State object itself, not only its value, is handed to the group-name effect, the body
    // content and the delete text. They can then read the newest state even after it changes. The
    // state value taken below is only this composition's snapshot.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value

    // Loads the classroom (the cached one is shown first) once per classroomId.
    LaunchedEffect(classroomId) { viewModel.loadClassroomDetail(classroomId, classroom) }
    // Keyed on the group id, so the group name follows the loaded classroom.
    LaunchedEffect(state.classroom?.groupId) { loadGroupNameEffect(viewModel, uiState) }


    // ── Main Layout ──────────────────────────────────────────────────────────

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Surface(
                color = MaterialTheme.colorScheme.primary,
                tonalElevation = 0.dp
            ) {
                // A Surface is used instead of an app bar, so this Row applies only the top
                // system-bar inset itself to keep the icons below the status bar. The Scaffold
                // still gets systemBars as contentWindowInsets for the body.
                Row(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(
                            painter = rememberVectorPainter(image = Icons.AutoMirrored.Rounded.ArrowBack),
                            contentDescription = "Kembali",
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }

                    // Weight 1f gives the title all the width left between the two icon buttons,
                    // and TextAlign.Center centers it within that span.
                    Text(
                        text = "Pengaturan Kelas",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onPrimary
                    )

                    // The edit button opens the classroom's edit modal; it is as wide as the back
                    // button, so the weighted title stays centered across the whole bar.
                    with(ClassroomInfoEditButtonContent(viewModel)) { Content() }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->
        ClassroomInfoScreenContent(
            viewModel,
            classroomId,
            onNavigateToTargetSettings,
            onNavigateToReminderThresholdSettings,
            onNavigateToSchedule,
            onNavigateToGroup,
            uiState
        ).Content(paddingValues)
    }

    // ── Dialogs & Modals ─────────────────────────────────────────────────────

    if (state.showDeleteDialog) {
        // Delete asks for confirmation first; confirming opens the typed confirmation.
        AlertDialog(
            onDismissRequest = { viewModel.hideDeleteDialog() },
            title = { Text("Hapus Kelas?") },
            text = { Text("Apakah Anda yakin ingin menghapus kelas ${state.classroom?.name ?: ""}? Tindakan ini tidak bisa dibatalkan.") },
            confirmButton = {
                ClassroomInfoDialogButton(viewModel, 0) { Text("Hapus", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.hideDeleteDialog() }) {
                    Text("Batal")
                }
            }
        )
    }

    // The classroom is deleted once its name is typed.
    if (state.showDeleteConfirmDialog) {
        // Hiding the dialog before calling deleteClassroom closes it at once, whatever the outcome
        // of the deletion. The button stays disabled until isDeleteEnabled() returns true, and it
        // is checked each time this dialog recomposes.
        AlertDialog(
            onDismissRequest = { viewModel.hideDeleteConfirmDialog() },
            title = { Text("Konfirmasi Hapus Kelas") },
            text = { DeleteConfirmDialogText(viewModel, uiState) },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.hideDeleteConfirmDialog()
                        // onHelp is the graph's after-delete callback (clears the dashboard cache, goes home).
                        viewModel.deleteClassroom(classroomId, onHelp)
                    },
                    enabled = viewModel.isDeleteEnabled(),
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Hapus")
                }
            },
            dismissButton = {
                ClassroomInfoDialogButton(viewModel, 3) { Text("Batal") }
            }
        )
    }

    // The message says a classroom that already has attendance data cannot be removed. The dialog
    // has only a confirm button and no dismiss button. Tapping outside it calls
    // hideCannotDeleteDialog.
    if (state.showCannotDeleteDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.hideCannotDeleteDialog() },
            title = { Text("Tidak Bisa Menghapus Kelas") },
            text = { Text("Kelas ${state.classroom?.name ?: ""} tidak bisa dihapus karena sudah digunakan (sudah ada data absensi).") },
            confirmButton = {
                ClassroomInfoDialogButton(viewModel, 2) { Text("Oke") }
            }
        )
    }

    // Modals for Edit, Add Student, Join Group
    if (state.showEditModal && state.classroom != null) {
        // Requires a loaded classroom, because the current name is passed in along with
        // classroomId. On success the modal is hidden first, then the view model is asked to
        // refresh this classroom. The night-mode flag follows the system theme.
        CreateClassroomModal(
            authManager = authManager,
            onDismiss = { viewModel.hideEditModal() },
            onCreated = { viewModel.hideEditModal(); viewModel.onClassroomUpdated(classroomId) },
            isNightMode = isSystemInDarkTheme(),
            existingClassroomName = state.classroom?.name,
            classroomId = classroomId
        )
    }
    
    if (state.showAddStudentDialog) {
        // Each created student triggers onStudentAdded. Only onDismiss hides the dialog here, and
        // a paywall request leaves the screen through onBack.
        CreateStudentDialog(
            classroomId = classroomId,
            onDismiss = { viewModel.hideAddStudentDialog() },
            onStudentCreated = { viewModel.onStudentAdded(classroomId) },
            onShowPaywall = { onBack() }
        )
    }

    // Both the showJoinGroupModal flag and a loaded classroom are required. The !! depends on the
    // null check in this condition, which reads the same state snapshot.
    if (state.showJoinGroupModal && state.classroom != null) {
        com.valtevex.valtevex.ui.screens.classroom.components.modals.ClassroomJoinGroupModal(
            manager = authManager,
            classroom = state.classroom!!,
            onDismiss = { viewModel.hideJoinGroupModal() },
            onSuccess = { viewModel.onJoinedGroup(classroomId) }
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// ClassroomSettingsContent
// ─────────────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomSettingsContent(
    classroom: Classroom,
    groupName: String?,
    onDeleteClick: () -> Unit,
    isLoading: Boolean,
    onNavigateToTargetSettings: (String, Classroom) -> Unit,
    onNavigateToReminderThresholdSettings: (String, Classroom) -> Unit,
    onNavigateToSchedule: (String, Classroom) -> Unit,
    onNavigateToGroup: (String) -> Unit,
    classroomId: String,
    settingsClassroom: Classroom?,
    onJoinGroupClick: () -> Unit,
    modifier: Modifier
) {
    // The caller's modifier goes on this outer column, which spaces the header, settings card,
    // delete button and info card 16dp apart. The inner column only pads and centers the header.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An 80dp circle holds a 40dp icon, so the icon spans half the circle's width.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.secondary),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Rounded.School,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        Text(
            text = classroom.name,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Empty or whitespace-only descriptions are skipped, so no blank text line takes up space
        // in the header.
        if (classroom.description.isNotBlank()) {
            Text(
                text = classroom.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    }

    // Settings Options
    com.valtevex.valtevex.ui.components.ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column {
            // ClassroomSettingsContentItems returns a function, which is then called with this
            // Column as its receiver scope. The lambdas swap the argument order so id goes first
            // and c second, as this file's callbacks expect. A null groupId becomes an empty
            // string for group navigation. A null settingsClassroom falls back to classroom.
            ClassroomSettingsContentItems(
                groupName,
                classroom,
                { c -> onNavigateToGroup(c.groupId ?: "") },
                onJoinGroupClick,
                { c, id -> onNavigateToTargetSettings(id, c) },
                classroomId,
                { c, id -> onNavigateToReminderThresholdSettings(id, c) },
                { c, id -> onNavigateToSchedule(id, c) },
                settingsClassroom ?: classroom
            )(this)
        }
    }

    // Delete Action
    com.valtevex.valtevex.ui.components.ValtevexButton(
        text = "Hapus Kelas",
        onClick = onDeleteClick,
        style = com.valtevex.valtevex.ui.components.ValtevexButtonStyle.DANGER,
        icon = Icons.Rounded.Delete,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoading
    )

    // Info
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // Static note under the delete button. It gives the same reason as the cannot-delete
        // dialog, so users see the rule before they try to delete.
        Text(
            text = "Kelas yang sudah memiliki data absensi tidak dapat dihapus.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(16.dp)
        )
    }
    } // end Column
}
