/*
 * Renders the confirm button of the student delete dialog, which starts a deletion only after the
 * user types the confirmation word. A tap sets the running flag and launches
 * deleteSelectedStudents in the given scope. That function works through the selection and resets
 * every shared state holder when it finishes. The label switches to "Menghapus..." while the flag
 * is set.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClassroomStudentsSearchDeleteButton(
    private val coroutineScope: CoroutineScope,
    private val studentRepository: StudentRepository,
    private val classroomRepository: ClassroomRepository,
    private val classroomId: String,
    private val onStudentsChanged: () -> Unit,
    private val isDeletingStudents: MutableState<Boolean>,
    private val deleteConfirmationText: MutableState<String>,
    private val selectedStudentIds: MutableState<Set<Long>>,
    private val allStudents: MutableState<List<Student>>,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val isSelectionMode: MutableState<Boolean>,
    private val refreshTrigger: MutableState<Int>,
) {

    @Composable
    operator fun invoke() {
        // The button is enabled only when the typed text lowercased equals "hapus" and no deletion
        // is running. So "HAPUS" or "Hapus" enable it, but " hapus" does not, since the text is
        // not trimmed.
        ValtevexButton(
            text = if (isDeletingStudents.value) "Menghapus..." else "Hapus",
            onClick = remember(coroutineScope, studentRepository, classroomRepository, classroomId, onStudentsChanged) {
                {
                    // The flag is set before launching so the button disables itself and changes
                    // its label on the next recomposition. The state holders are not remember
                    // keys, so the remembered lambda keeps the first ones passed unless one of the
                    // five keys changes.
                    isDeletingStudents.value = true
                    coroutineScope.launch {
                        // The work runs in the caller's scope, so it continues or is cancelled
                        // with that scope rather than with this button.
                        deleteSelectedStudents(classroomRepository,
                            classroomId,
                            onStudentsChanged,
                            selectedStudentIds,
                            studentRepository,
                            allStudents,
                            isDeletingStudents,
                            showDeleteConfirmation,
                            deleteConfirmationText,
                            isSelectionMode,
                            refreshTrigger)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.PRIMARY,
            enabled = deleteConfirmationText.value.lowercase() == "hapus" &&
                !isDeletingStudents.value
        )
    }
}
