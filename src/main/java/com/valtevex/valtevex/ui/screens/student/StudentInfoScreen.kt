/*
 * Shows one student's details and runs the edit, juz and delete flows from a single
 * StudentInfoViewModel state. The screen asks for the student on entry and then draws only from
 * uiState. Flags in that state decide whether the spinner, the content or the error shows, and
 * which dialogs are open; the buttons only call view model methods that change those flags.
 * Changes the caller must hear about go through StudentInfoChangeAction, which pairs a view model
 * call with the caller's callback. Deletion passes through two dialogs, and the second one holds
 * the typed-name check.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.ui.extensions.contentColor
import com.valtevex.valtevex.ui.extensions.icon
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.student.components.JuzManagementDialog
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel
import org.koin.compose.koinInject

/**
 * Student info screen: biodata (with KSID copy), total memorization and juz management, editing
 * and a two-step delete. The body follows StudentInfoScreen8; the dialogs' buttons follow
 * StudentInfoScreen8Lambda7, StudentInfoViewModelAction and StudentInfoChangeAction.
 */
@Composable
fun StudentInfoScreen(
    studentId: String,
    onNavigateBack: () -> Unit,
    onNavigateBack2Steps: () -> Unit,
    onStudentUpdated: () -> Unit,
    initialStudent: StudentDetailData? = null
) {
    val viewModel: StudentInfoViewModel = koinInject()
    // The collected State object itself is passed to StudentDeleteConfirmContent, which reads it
    // by delegate, so that dialog body follows the same state as this screen.
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Runs again only when studentId changes; initialStudent is passed to loadStudentDetail each
    // time the effect runs.
    LaunchedEffect(studentId) { viewModel.loadStudentDetail(studentId, initialStudent) }
    // Each message is shown once, then cleared in the view model.
    LaunchedEffect(uiState.value.snackbarMessage) {
        uiState.value.snackbarMessage?.let {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the message
            // is cleared only after it has been shown. Clearing it changes the effect key, and the
            // new run finds null and does nothing.
            snackbarHostState.showSnackbar(it)
            viewModel.clearSnackbar()
        }
    }

    Scaffold(
        topBar = { StudentInfoTopBar(onNavigateBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->
        // The padding keeps content out of the area the outer layout reserves.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Order matters: loading wins over data, and the error shows only when there is no
            // student. With none of the three, the box stays empty.
            if (uiState.value.isLoading) {
                // Its own Center alignment overrides the box's TopStart alignment.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (uiState.value.student != null) {
                // The student is read again from uiState.value; the else-if test just before this
                // call has already required a non-null student.
                StudentInfoContent(
                    student = uiState.value.student!!,
                    canEdit = uiState.value.canEdit,
                    canDelete = uiState.value.canDelete,
                    onShowEditModal = { viewModel.showEditModal() },
                    onShowJuzManagementDialog = { viewModel.showJuzManagementDialog() },
                    onShowDeleteDialog = { viewModel.showDeleteDialog() },
                    onKsidCopied = { viewModel.onKsidCopied() },
                    onToggleActiveStatus = { viewModel.toggleActiveStatus() },
                    modifier = Modifier.fillMaxSize()
                )
            } else if (uiState.value.error != null) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Error,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = MaterialTheme.colorScheme.error
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = uiState.value.error ?: "Data siswa tidak ditemukan",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }
    }

    // Edit Modal
    if (uiState.value.showEditModal && uiState.value.student != null) {
        // Action 0 calls viewModel.onStudentUpdated and then the caller's onStudentUpdated.
        EditStudentProfileModal(
            data = uiState.value.student!!,
            onDismiss = { viewModel.hideEditModal() },
            onStudentUpdated = StudentInfoChangeAction(viewModel, studentId, onStudentUpdated, 0)
        )
    }

    // Juz Management Dialog
    if (uiState.value.showJuzManagementDialog && uiState.value.student != null) {
        // Action 1 calls viewModel.onJuzDataUpdated and then also the caller's onStudentUpdated,
        // so the caller hears about juz changes through the same callback as profile edits.
        JuzManagementDialog(
            studentId = studentId,
            studentName = uiState.value.student!!.name,
            onDismiss = { viewModel.hideJuzManagementDialog() },
            onRefresh = StudentInfoChangeAction(viewModel, studentId, onStudentUpdated, 1)
        )
    }

    // Delete Dialog: confirming only opens the second, typed confirmation.
    if (uiState.value.showDeleteDialog) {
        // The dismiss request and "Batal" both call hideDeleteDialog. Whether the first dialog
        // closes when the second opens depends on showDeleteConfirmDialog.
        AlertDialog(
            onDismissRequest = { viewModel.hideDeleteDialog() },
            confirmButton = { TextButton(onClick = { viewModel.showDeleteConfirmDialog() }) { Text("Hapus") } },
            dismissButton = { TextButton(onClick = { viewModel.hideDeleteDialog() }) { Text("Batal") } },
            title = { Text("Hapus Siswa?") },
            text = { Text("Data siswa beserta riwayatnya akan dihapus.") }
        )
    }

    // Delete Confirmation Dialog: enabled once the typed name matches.
    if (uiState.value.showDeleteConfirmDialog && uiState.value.student != null) {
        // Action 2 passes onNavigateBack2Steps to deleteStudent, so the return two steps back
        // happens only when deleteStudent calls it. isDeleteEnabled is asked again on every
        // recomposition, and each edit in the field updates the state that triggers one.
        AlertDialog(
            onDismissRequest = { viewModel.hideDeleteConfirmDialog() },
            confirmButton = {
                TextButton(
                    onClick = StudentInfoChangeAction(viewModel, studentId, onNavigateBack2Steps, 2),
                    enabled = viewModel.isDeleteEnabled()
                ) { Text("Hapus Permanen", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { viewModel.hideDeleteConfirmDialog() }) { Text("Batal") } },
            title = { Text("Konfirmasi Hapus") },
            text = { StudentDeleteConfirmContent(viewModel, uiState) }
        )
    }
}

/** Biodata card, memorization card and, when allowed, the delete button. */
@Composable
fun StudentInfoContent(
    student: StudentDetailData,
    canEdit: Boolean,
    canDelete: Boolean,
    onShowEditModal: () -> Unit,
    onShowJuzManagementDialog: () -> Unit,
    onShowDeleteDialog: () -> Unit,
    onKsidCopied: () -> Unit,
    onToggleActiveStatus: () -> Unit,
    modifier: Modifier
) {
    // Passed down to the biodata card, which uses it to copy the KSID and then calls onKsidCopied.
    val clipboardManager = LocalClipboardManager.current
    // Scrolling is applied before padding, so the padding scrolls with the content instead of
    // staying fixed around it.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        ValtevexCard(modifier = Modifier.fillMaxWidth()) {
            StudentBiodataContent(student, canEdit, onShowEditModal, clipboardManager, onKsidCopied)
        }
        ValtevexCard(modifier = Modifier.fillMaxWidth()) {
            StudentMemorizationContent(onShowJuzManagementDialog, student)
        }
        // The student's status; the student's teacher switches it between active and inactive.
        val status = StudentStatus.fromDbValue(student.status)
        ValtevexCard(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(status.icon, contentDescription = null, tint = status.contentColor)
                Column(modifier = Modifier.weight(1f)) {
                    Text("Status Siswa", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    Text(status.displayName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Without edit rights the status is shown read-only, with no switch.
                if (canEdit) {
                    // Any status other than INACTIVE shows the switch as on. The new checked value
                    // is ignored, so the status the student gets is decided by toggleActiveStatus.
                    Switch(checked = status != StudentStatus.INACTIVE, onCheckedChange = { onToggleActiveStatus() })
                }
            }
        }
        // Without delete rights the button is left out, so neither delete dialog can be opened
        // from this screen.
        if (canDelete) {
            ValtevexButton(
                text = "Hapus Siswa",
                onClick = onShowDeleteDialog,
                modifier = Modifier.fillMaxWidth(),
                style = ValtevexButtonStyle.DANGER,
                icon = Icons.Rounded.Delete
            )
        }
    }
}
