package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.background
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
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomViewModelCache
import org.koin.compose.koinInject

// ─────────────────────────────────────────────────────────────────────────────
// Main Classroom Settings Screen
// ─────────────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomInfoScreen(
    manager: AuthManager,
    classroomId: String,
    classroom: Classroom,
    onBack: () -> Unit,
    onEdit: (String?, String) -> Unit,
    onAddStudent: (String?, String) -> Unit,
    onJoinGroup: (String?, String) -> Unit,
    onDelete: () -> Unit,
    onGroupSelected: (String) -> Unit,
    onMemberSelected: (String) -> Unit,
    onSettingsSaved: (String) -> Unit
) {
    // One view model per classroom, shared through the cache
    val injectedViewModel = koinInject<ClassroomDetailViewModel>()
    // The injected instance is kept only when the cache has no entry for this classroomId;
    // otherwise the cached view model is used and its state (loaded classroom, dialog flags)
    // carries over between visits to the same classroom.
    val viewModel = ClassroomViewModelCache.detailMap.getOrPut(classroomId) { injectedViewModel }
    val state by viewModel.uiState.collectAsState()

    // Recomputed from the group id, so it reads a null group until the classroom has loaded.
    val isGroupAdmin = rememberIsGroupAdmin(state.classroom?.groupId)

    // Keyed on the group id, so this runs with null before the classroom loads, then again once
    // the group id is known or changes.
    LaunchedEffect(state.classroom?.groupId) {
        viewModel.loadGroupClassroom(state.classroom?.groupId)
    }
    // Unit key: refreshes points once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refreshPoints(classroomId) }
    // Pushes the admin flag into the view model whenever it changes, so view model logic sees the
    // current value.
    LaunchedEffect(isGroupAdmin) { viewModel.setGroupAdmin(isGroupAdmin) }


    // ── Main Layout ──────────────────────────────────────────────────────────

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Surface(
                color = MaterialTheme.colorScheme.primary,
                tonalElevation = 0.dp
            ) {
                Row(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back progress is reset to 0 before navigating away, so a cached view model
                    // reused later does not start with a leftover value.
                    IconButton(
                        onClick = {
                            viewModel.onSetBackProgress(0f)
                            onBack()
                        }
                    ) {
                        Icon(
                            painter = rememberVectorPainter(image = Icons.AutoMirrored.Rounded.ArrowBack),
                            contentDescription = "Kembali",
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }

                    Text(
                        text = "Pengaturan Kelas",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onPrimary
                    )

                    // Matches the 48dp back button so the weighted title stays centered across the
                    // whole bar.
                    Spacer(modifier = Modifier.width(48.dp))
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->

        val currentClassroom = state.classroom
        // Nothing is drawn in the body until the classroom has loaded.
        if (currentClassroom != null) {
            // Delete only opens the confirm dialog, and the button is disabled while isDeleting is
            // true. Each edit, add or join click sets its view model flag and also calls the outer
            // callback. A classroom with no group passes an empty group id.
            ClassroomSettingsContent(
                classroom = currentClassroom,
                classroomId = classroomId,
                onDelete = { viewModel.onShowDeleteConfirmDialog(true) },
                isDeleting = state.isDeleting,
                onEditClick = { id, groupId ->
                    viewModel.onShowEditModal(true)
                    onEdit(id, groupId)
                },
                onAddStudentClick = { id, groupId ->
                    viewModel.onShowAddStudentDialog(true)
                    onAddStudent(id, groupId)
                },
                onJoinGroupClick = { id, groupId ->
                    viewModel.onShowJoinGroupModal(true)
                    onJoinGroup(id, groupId)
                },
                onMemberSelected = onSettingsSaved,
                groupId = currentClassroom.groupId ?: "",
                groupClassroom = state.groupClassroom,
                onDismiss = { viewModel.onShowJoinGroupModal(false) },
                modifier = Modifier.fillMaxSize().padding(paddingValues)
            )
        }
    }

    // ── Dialogs & Modals ─────────────────────────────────────────────────────

    if (state.showDeleteDialog) {
        // Explains why a classroom cannot be deleted. Confirm, dismiss and outside tap all only
        // clear the flag.
        AlertDialog(
            onDismissRequest = { viewModel.onShowDeleteDialog(false) },
            title = { Text("Kelas Sedang Digunakan") },
            text = { Text("Kelas ini tidak bisa dihapus karena sudah digunakan (sudah ada data absensi). Silakan hapus kelas lain atau hubungi administrator.") },
            confirmButton = {
                TextButton(onClick = { viewModel.onShowDeleteDialog(false) }) {
                    Text("Mengerti")
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onShowDeleteDialog(false) }) {
                    Text("Batal")
                }
            }
        )
    }

    // If the classroom is not loaded, the name falls back to empty and the message still shows.
    if (state.showCannotDeleteDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.onShowCannotDeleteDialog(false) },
            title = { Text("Tidak Bisa Menghapus Tim") },
            text = { Text("Kelas ${state.classroom?.name ?: ""} harus berada di tim lain untuk bisa menghapus kelas. Silakan pilih tim terlebih dahulu.") },
            confirmButton = {
                TextButton(onClick = { viewModel.onShowCannotDeleteDialog(false) }) {
                    Text("Oke")
                }
            }
        )
    }

    // This is the only path that starts deletion. The delete button opens this dialog instead of
    // deleting directly.
    if (state.showDeleteConfirmDialog) {
        // The dialog is closed before deleteClassroom runs. onDelete is handed to the view model
        // rather than called here.
        AlertDialog(
            onDismissRequest = { viewModel.onShowDeleteConfirmDialog(false) },
            title = { Text("Hapus Kelas?") },
            text = { Text("Apakah Anda yakin ingin menghapus kelas ${state.classroom?.name ?: ""}? Tindakan ini tidak bisa dibatalkan.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.onShowDeleteConfirmDialog(false)
                        viewModel.deleteClassroom(classroomId, onDelete)
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Hapus")
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onShowDeleteConfirmDialog(false) }) {
                    Text("Batal")
                }
            }
        )
    }

    // Modals for Edit, Add Student, Join Group
    if (state.showEditModal && state.classroom != null) {
        // On save, the classroom is reloaded so the header shows the edited name and description.
        CreateClassroomModal(
            manager = manager,
            onDismiss = { viewModel.onShowEditModal(false) },
            onSave = { viewModel.onShowEditModal(false); viewModel.loadClassroom(classroomId) },
            isEdit = true,
            initialName = state.classroom?.name ?: "",
            initialDescription = state.classroom?.description ?: "",
            classroomId = classroomId
        )
    }
    
    if (state.showAddStudentDialog) {
        // The paywall path leaves the screen through onBack without clearing showAddStudentDialog,
        // so the flag is still set in the cached view model.
        CreateStudentDialog(
            classroomId = classroomId,
            onDismiss = { viewModel.onShowAddStudentDialog(false) },
            onStudentCreated = {
                viewModel.onShowAddStudentDialog(false)
                viewModel.loadClassroom(classroomId)
            },
            onShowPaywall = { onBack() }
        )
    }

    // The non-null check on the same condition guards the `!!` below.
    if (state.showJoinGroupModal && state.classroom != null) {
        com.valtevex.valtevex.ui.screens.classroom.components.modals.ClassroomJoinGroupModal(
            manager = manager,
            classroom = state.classroom!!,
            onDismiss = { viewModel.onShowJoinGroupModal(false) },
            onSuccess = {
                viewModel.onShowJoinGroupModal(false)
                viewModel.loadClassroom(classroomId)
            }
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
    classroomId: String?,
    onDelete: () -> Unit,
    isDeleting: Boolean,
    onEditClick: (String?, String) -> Unit,
    onAddStudentClick: (String?, String) -> Unit,
    onJoinGroupClick: (String?, String) -> Unit,
    onMemberSelected: (String) -> Unit,
    groupId: String,
    groupClassroom: com.valtevex.valtevex.shared.model.Classroom?,
    onDismiss: () -> Unit,
    modifier: Modifier
) {
    // Outer column: spaces the header, options card, delete button and info card 16dp apart. The
    // parent passes the scaffold padding in through modifier.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
    // Header block, centered, with its own 24dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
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

        // A blank or whitespace-only description is hidden instead of leaving an empty gap.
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
        // Options keep this order. Only the last one is marked isLast, and dividers separate the
        // rows.
        Column {
            // Edit Classroom
            com.valtevex.valtevex.ui.screens.classroom.components.shared.SettingsOption(
                icon = Icons.Rounded.Edit,
                label = "Edit Kelas",
                onClick = { onEditClick(classroomId, groupId) }
            )

            Divider(modifier = Modifier.padding(horizontal = 16.dp))

            // Add Student
            com.valtevex.valtevex.ui.screens.classroom.components.shared.SettingsOption(
                icon = Icons.Rounded.PersonAdd,
                label = "Tambah Siswa",
                onClick = { onAddStudentClick(classroomId, groupId) }
            )

            Divider(modifier = Modifier.padding(horizontal = 16.dp))

            // Join Group
            com.valtevex.valtevex.ui.screens.classroom.components.shared.SettingsOption(
                icon = Icons.Rounded.Groups,
                label = "Gabung ke Grup",
                onClick = { onJoinGroupClick(classroomId, groupId) },
                isLast = true
            )
        }
    }

    // Delete Action
    com.valtevex.valtevex.ui.components.ValtevexButton(
        text = "Hapus Kelas",
        onClick = onDelete,
        style = com.valtevex.valtevex.ui.components.ValtevexButtonStyle.DANGER,
        icon = Icons.Rounded.Delete,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isDeleting
    )

    // Info
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Text(
            text = "Kelas yang sudah memiliki data absensi tidak dapat dihapus.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(16.dp)
        )
    }
    } // end Column
}
