/*
 * Compose content for a modal sheet that edits an assignment for one student. Every editable value
 * lives in a MutableState owned by the caller. This code only reads those states to draw the
 * header, error card, form sections and buttons, and writes user input straight back into them.
 * Saving just marks isSaving and hands the assignment to onAssignmentUpdated, so persistence and
 * resetting isSaving are left to the caller.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import kotlinx.coroutines.CoroutineScope

@Composable
private fun AssignmentInfo(assignment: Assignment) {
}

/**
 * The ColumnScope receiver means this must be called inside a Column. Because all nine states are
 * hoisted, any write here (priority, due-date flag, quality, notes, saving) recomposes the caller
 * too, and the caller can read the edits after the sheet closes.
 */
@Composable
fun ColumnScope.EditAssignmentModalContent(
    student: Student,
    assignment: Assignment,
    priority: MutableState<AssignmentPriority>,
    dueDate: MutableState<String>,
    qualityTarget: MutableState<String?>,
    additionalNotes: MutableState<String>,
    showDatePicker: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSaving: MutableState<Boolean>,
    repository: AssignmentRepository,
    coroutineScope: CoroutineScope,
    onAssignmentUpdated: (Assignment) -> Unit,
    onDismiss: () -> Unit
) {
    // Theme colors and typography are read once here and reused by every section below.
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography

    // The outer column fills the sheet. The middle section uses weight(1f) plus its own vertical
    // scroll, so it takes only the height left over and the action row stays pinned at the bottom
    // however long the form grows.
    Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ───── Header ─────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Edit Tugas",
                    style = typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.onSurface
                )
                Text(
                    text = "untuk ${student.name}",
                    style = typography.bodyMedium,
                    color = colors.onSurfaceVariant
                )
            }
            // The close button calls onDismiss directly and, unlike the Batal button, is not
            // disabled while isSaving is true.
            ValtevexCloseButton(onClick = onDismiss)
        }

        // ───── Error message ─────
        errorMessage.value?.let {
            // This card appears only while errorMessage holds a non-null value, and setting it
            // back to null removes it.
            ValtevexCard(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                colors = CardDefaults.cardColors(containerColor = colors.errorContainer),
            ) {
                Text(it)
            }
        }

        // ───── Scrollable content ─────
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Assignment info
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Every section heading repeats this same small, bold, primary-colored,
                // letter-spaced style.
                Text(
                    text = "INFORMASI TUGAS",
                    style = typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.primary,
                    letterSpacing = 1.2.sp
                )

                ValtevexCard(
                    colors = CardDefaults.cardColors(
                        containerColor = colors.primaryContainer,
                    ),
                ) {
                    AssignmentInfo(assignment)
                }
            }

            // Priority selector
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "PRIORITAS",
                    style = typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.primary,
                    letterSpacing = 1.2.sp
                )

                // Labels are built in entries order and the selection uses ordinal, which is the
                // same order, so index i always means entries[i]. If HIGH is declared first,
                // tapping index 0 sets HIGH and shows "Tinggi". The when has no else branch, so
                // adding a new priority stops this from compiling until a label is added.
                ValtevexSegmentedControl(
                    items = AssignmentPriority.entries.map {
                        when (it) {
                            AssignmentPriority.HIGH -> "Tinggi"
                            AssignmentPriority.MEDIUM -> "Sedang"
                            AssignmentPriority.LOW -> "Rendah"
                        }
                    },
                    selectedIndex = priority.value.ordinal,
                    onSelect = { priority.value = AssignmentPriority.entries[it] }
                )
            }

            // Due date picker
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "JATUH TEMPO",
                    style = typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.primary,
                    letterSpacing = 1.2.sp
                )

                // Tapping only sets showDatePicker to true; no picker is drawn in this function.
                // The card shows the dueDate string exactly as stored.
                ValtevexCard(
                    onClick = { showDatePicker.value = true }
                ) {
                    Text(dueDate.value)
                }
            }

            // Quality target
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "TARGET KUALITAS (OPSIONAL)",
                    style = typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.primary,
                    letterSpacing = 1.2.sp
                )

                // The option list is rebuilt on each recomposition and its order sets the segment
                // indices: A=0, B=1, C=2, D=3.
                val qualities = listOf("A", "B", "C", "D")
                // A null target gives -1, and so does a value not in the list, since indexOf
                // returns -1 then. For example "B" gives 1 and "E" gives -1.
                val selectedIndex = qualityTarget.value?.let { qualities.indexOf(it) } ?: -1

                // onSelect can only store one of the four letters, so once a target is chosen
                // there is no way to set it back to null from here.
                ValtevexSegmentedControl(
                    items = qualities,
                    selectedIndex = selectedIndex,
                    onSelect = { qualityTarget.value = qualities[it] }
                )
            }

            // Additional notes
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "KETERANGAN TAMBAHAN (OPSIONAL)",
                    style = typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = colors.primary,
                    letterSpacing = 1.2.sp
                )

                // Each keystroke is written straight into the hoisted notes state, and minLines =
                // 3 keeps the field at least three lines tall even when it is empty.
                ValtevexMultilineTextField(
                    value = additionalNotes.value,
                    onValueChange = { additionalNotes.value = it },
                    label = "",
                    placeholder = "Tambahkan catatan untuk siswa...",
                    minLines = 3
                )
            }

            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            }
        }

        // ───── Action buttons ─────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons share the !isSaving condition, so after Simpan is pressed neither
            // button can be used until the caller sets isSaving back to false.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                enabled = !isSaving.value
            ) {
                Text("Batal")
            }

            // isSaving is set before the callback so the buttons are disabled at once. The
            // assignment passed on is the original parameter; the edited priority, date, quality
            // and notes exist only in the hoisted states, and the callback must read them from
            // there.
            Button(
                onClick = {
                    isSaving.value = true
                    onAssignmentUpdated(assignment)
                },
                modifier = Modifier.weight(1f),
                enabled = !isSaving.value
            ) {
                Text("Simpan")
            }
        }
    }
}
