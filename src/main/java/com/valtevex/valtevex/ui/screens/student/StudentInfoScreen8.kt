/*
 * Draws the body of the student info screen inside a content slot that supplies PaddingValues,
 * reading the shared uiState to choose a loading spinner, the student content or an error column.
 * After that Box it adds up to four overlays: the edit modal, the juz dialog, the delete prompt
 * and the delete confirmation, each gated by its own flag in uiState. Every button and callback
 * goes back through the viewModel. Saving in the edit modal or the juz dialog reloads the student
 * by studentId and then calls onStudentUpdated.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.group.GroupInfoScreen17
import com.valtevex.valtevex.ui.screens.student.components.JuzManagementDialog
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoUiState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel

// Isi layar info siswa beserta modal dan dialognya
class StudentInfoScreen8(
    private val viewModel: StudentInfoViewModel,
    private val studentId: String,
    private val onStudentUpdated: () -> Unit,
    private val uiState: State<StudentInfoUiState>,
    private val onNavigateBack2Steps: () -> Unit
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments arrive untyped: p1 must be PaddingValues, p2 the Composer and p3 a Number holding
     * change flags, and any other type throws ClassCastException at these casts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val paddingValues = p1 as PaddingValues
        val composer = p2 as Composer
        var changed = (p3 as Number).toInt()
        // When both bits in mask 6 are zero, the caller has not said whether paddingValues
        // changed, so the composer is asked and 4 (changed) or 2 (unchanged) is recorded; for
        // example, flags 0 with equal padding become 2.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(paddingValues)) 4 else 2)
        }
        // Flags 18 give (18 and 19) = 18, so the composer may skip the whole group; flags 4 give
        // 4, which is not 18, so the body always runs.
        if (!composer.shouldExecute((changed and 19) != 18, changed and 1)) {
            composer.skipToGroupEnd()
        } else {
            // Tracing starts only while a trace is active, and the matching traceEventEnd sits at
            // the end of this same branch.
            if (isTraceInProgress()) {
                traceEventStart(
                    1322854428,
                    changed,
                    -1,
                    "com.valtevex.valtevex.ui.screens.student.StudentInfoScreen.<anonymous> (StudentInfoScreen.kt:126)"
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                // The order of checks decides priority: loading hides everything, and a loaded
                // student wins over an error. If none of the three holds, the Box stays empty.
                if (uiState.value.isLoading) {
                    // Loading state
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (uiState.value.student != null) {
                    // Content - tampilkan data siswa
                    val student = uiState.value.student!!
                    // Edit and delete rights come from uiState, so this screen applies no
                    // permission rule of its own.
                    val canEdit = uiState.value.canEdit
                    val canDelete = uiState.value.canDelete
                    // These callbacks only call the viewModel; the dialogs below are shown or
                    // hidden solely by flags read back from uiState.
                    val onShowEdit = { viewModel.showEditModal() }
                    val onShowJuzManagement = { viewModel.showJuzManagementDialog() }
                    val onShowDeleteDialog = { viewModel.showDeleteDialog() }
                    val onToggleActiveStatus = { viewModel.toggleActiveStatus() }
                    StudentInfoContent(
                        student = student,
                        canEdit = canEdit,
                        canDelete = canDelete,
                        onShowEditModal = onShowEdit,
                        onShowJuzManagementDialog = onShowJuzManagement,
                        onShowDeleteDialog = onShowDeleteDialog,
                        onToggleActiveStatus = onToggleActiveStatus,
                        modifier = Modifier.fillMaxSize()
                    )
                } else if (uiState.value.error != null) {
                    // Error state
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The null contentDescription leaves the icon unannounced, so the error
                        // text below carries the message.
                        Icon(
                            imageVector = Icons.Rounded.Error,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // This branch runs only when error is non-null, so the text shown is the
                        // viewModel's message.
                        Text(
                            text = uiState.value.error ?: "Data siswa tidak ditemukan",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }
            }

            // Edit Modal
            if (uiState.value.showEditModal && uiState.value.student != null) {
                // The enclosing condition already requires a non-null student, which is what the
                // !! here relies on.
                val student = uiState.value.student!!
                val onDismissModal = { viewModel.hideEditModal() }
                // The save path reloads the student before notifying the parent, so the refresh is
                // requested by studentId rather than from the edited object.
                val onSaveProfile = {
                    viewModel.loadStudent(studentId)
                    onStudentUpdated()
                }

                // Dismissing the modal only hides it through the viewModel, with no reload.
                EditStudentProfileModal(
                    student = student,
                    onDismissModal = onDismissModal,
                    onSaveProfile = onSaveProfile
                )
            }
            
            // Juz Management Dialog
            if (uiState.value.showJuzManagementDialog && uiState.value.student != null) {
                val student = uiState.value.student!!
                // A student with a null name is passed to the dialog as Siswa.
                val studentName = student.name ?: "Siswa"
                
                // The dialog gets the screen's studentId, not an id taken from the student object,
                // and saving follows the same reload-then-notify order as the edit modal.
                JuzManagementDialog(
                    studentId = studentId,
                    studentName = studentName,
                    onDismiss = { viewModel.hideJuzManagementDialog() },
                    onSave = {
                        viewModel.loadStudent(studentId)
                        onStudentUpdated()
                    }
                )
            }
            
            // Delete Dialog
            if (uiState.value.showDeleteDialog) {
                // The first delete prompt does not require a loaded student. Its confirm button is
                // StudentInfoScreen8Lambda7 case 0, which opens the confirmation, and its dismiss
                // button is case 2, which falls to the else branch and hides this prompt.
                AlertDialog(
                    onDismissRequest = { viewModel.hideDeleteDialog() },
                    confirmButton = rememberComposableLambda(
                        595451313,
                        true,
                        StudentInfoScreen8Lambda7(viewModel, 0)
                    ) as @Composable () -> Unit,
                    dismissButton = rememberComposableLambda(
                        -1406660429,
                        true,
                        StudentInfoScreen8Lambda7(viewModel, 2)
                    ) as @Composable () -> Unit,
                    title = ComposableSingletonsStudentInfoScreenKt.`lambda$886195125`,
                    text = ComposableSingletonsStudentInfoScreenKt.`lambda$-114860746`
                )
            }
            
            // Delete Confirmation Dialog
            if (uiState.value.showDeleteConfirmDialog && uiState.value.student != null) {
                // The second step does require a loaded student. Its confirm button is built by
                // GroupInfoScreen17 with variant 9 and receives studentId and
                // onNavigateBack2Steps. Its cancel button is case 1, which only hides this
                // confirmation.
                AlertDialog(
                    onDismissRequest = { viewModel.hideDeleteConfirmDialog() },
                    confirmButton = rememberComposableLambda(
                        -1580465008,
                        true,
                        GroupInfoScreen17(viewModel, studentId, onNavigateBack2Steps, 9)
                    ) as @Composable () -> Unit,
                    dismissButton = rememberComposableLambda(
                        712390546,
                        true,
                        StudentInfoScreen8Lambda7(viewModel, 1)
                    ) as @Composable () -> Unit,
                    title = ComposableSingletonsStudentInfoScreenKt.`lambda$-1289721196`,
                    text = rememberComposableLambda(
                        2004190229,
                        true,
                        StudentInfoScreen8Lambda12(viewModel, uiState)
                    ) as @Composable () -> Unit
                )
            }
            // Closes the trace section opened at the start of this branch.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        // Unit is the Function3 result, because the content is emitted into the composer rather
        // than returned.
        return Unit
    }
}
