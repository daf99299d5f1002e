/*
 * Shows a full-width dialog for editing an assignment's priority, due date, quality target and
 * notes. Each field is copied once into Compose state that the card content reads and writes.
 * Saving launches updateAssignmentDetails on the composition's coroutine scope with that state and
 * the callbacks. A separate date picker dialog appears while showDatePicker is true and writes
 * back into dueDate, so the card and the picker share the same state holders.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import org.koin.compose.koinInject
import kotlin.time.Clock

@Composable
fun EditAssignmentModal(
    assignment: Assignment,
    student: Student,
    onDismiss: () -> Unit,
    onAssignmentUpdated: (Assignment) -> Unit,
    repository: AssignmentRepository = koinInject(),
    quranRepository: QuranRepository = koinInject()
) {
    // Coroutines launched on this scope are cancelled when the modal leaves composition, so a save
    // in progress stops if the dialog is removed.
    val scope = rememberCoroutineScope()

    // remember has no keys, so these fields are seeded from assignment only on first composition;
    // a different assignment passed in later does not reset them.
    val priority = remember { mutableStateOf(assignment.priority) }
    // Keeps the first ten characters, the yyyy-MM-dd part that LocalDate.parse accepts below; a
    // dueDate shorter than ten characters throws here.
    val dueDate = remember { mutableStateOf(assignment.dueDate.substring(0, 10)) }
    val qualityTarget = remember { mutableStateOf(assignment.qualityTarget) }
    val additionalNotes = remember { mutableStateOf(assignment.additionalNotes ?: "") }
    val showDatePicker = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // Taps outside do not close the dialog, so edits are not lost by accident, while back press
    // still calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnClickOutside = false,
            dismissOnBackPress = true
        )
    ) {
        EditAssignmentModalCardContent(
            onDismiss = onDismiss,
            student = student,
            errorMessage = errorMessage,
            assignment = assignment,
            priority = priority,
            showDatePicker = showDatePicker,
            dueDate = dueDate,
            qualityTarget = qualityTarget,
            additionalNotes = additionalNotes,
            coroutineScope = scope,
            repository = repository,
            onAssignmentUpdated = {
                scope.launch {
                    // A due date is required; both outcomes reset isSaving.
                    updateAssignmentDetails(
                        assignment, repository, dueDate, errorMessage, isSaving, priority, qualityTarget,
                        additionalNotes, onAssignmentUpdated
                    )
                }
            },
            isSaving = isSaving
        )()
    }

    if (showDatePicker.value) {
        // Only dates from tomorrow onwards can be picked as the new due date
        val todayMillis = Clock.System.now().toEpochMilliseconds()
        // Adds 86,400,000 ms, one day, to the current instant rather than to midnight.
        val tomorrowMillis = todayMillis + 86_400_000L

        // The picker state works in UTC milliseconds, so the stored date is converted at UTC
        // midnight; an unparsable value yields null and the picker opens with nothing selected.
        val initialMillis = try {
            LocalDate.parse(dueDate.value).atStartOfDayIn(TimeZone.UTC).toEpochMilliseconds()
        } catch (e: Exception) { null }

        // Created inside the if block, so the state is rebuilt from the current dueDate each time
        // the picker opens.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = initialMillis,
            selectableDates = EditAssignmentModalSelectableDates(tomorrowMillis)
        )
        // Dismissing or pressing Batal only hides the picker and leaves dueDate unchanged.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                EditAssignmentModalDatePickerButton(datePickerState, dueDate, showDatePicker)()
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { Text("Batal") }
            },
            colors = DatePickerDefaults.colors(containerColor = MaterialTheme.colorScheme.background)
        ) { EditAssignmentModalDatePicker(datePickerState)(this) }
    }
}
