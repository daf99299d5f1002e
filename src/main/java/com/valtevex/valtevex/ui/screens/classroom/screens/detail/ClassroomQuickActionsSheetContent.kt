/*
 * Builds the body of a quick-actions sheet: a header with a title and a close button, followed by
 * four menu entries. Every entry hides the sheet by setting showQuickActionsSheet to false and
 * then raises its own target flag. The caller owns all five MutableState flags and decides what
 * each one shows; this code only writes them and never reads them. It is declared on ColumnScope,
 * so it can only be called from inside a Column-scoped content lambda such as a sheet body.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.educatordashboard.QuickActionMenuItem
import com.valtevex.valtevex.ui.theme.GreenPrimary

/**
 * Each flag is passed as a MutableState rather than a callback, so writing its value here directly
 * triggers recomposition wherever the caller reads it.
 */
@Composable
fun ColumnScope.ClassroomQuickActionsSheetContent(
    showQuickActionsSheet: MutableState<Boolean>,
    showMemorizationForm: MutableState<Boolean>,
    showReadingEvaluationModal: MutableState<Boolean>,
    showAssignmentModal: MutableState<Boolean>,
    showAttendanceSheet: MutableState<Boolean>
) {
    // Horizontal padding is applied only to the header row and not here, so the menu items get the
    // column's full width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the title to the start edge and the close button to the end edge of
        // the padded row.
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Aksi Cepat",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Closing only resets the sheet flag and leaves the four target flags untouched.
            ValtevexCloseButton(onClick = { showQuickActionsSheet.value = false })
        }

        // Both writes happen in one click handler, so the next recomposition sees the sheet hidden
        // and the memorization form requested together. The three entries below follow the same
        // pattern.
        QuickActionMenuItem(
            icon = Icons.AutoMirrored.Rounded.MenuBook,
            title = "Catat Hafalan",
            subtitle = "Rekam progress hafalan siswa",
            iconColor = MaterialTheme.colorScheme.primary,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            onClick = { showQuickActionsSheet.value = false; showMemorizationForm.value = true }
        )

        QuickActionMenuItem(
            icon = Icons.Rounded.RecordVoiceOver,
            title = "Bimbingan Bacaan",
            subtitle = "Evaluasi bacaan Al-Qur'an siswa",
            iconColor = MaterialTheme.colorScheme.secondary,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            onClick = { showQuickActionsSheet.value = false; showReadingEvaluationModal.value = true }
        )

        QuickActionMenuItem(
            icon = Icons.AutoMirrored.Rounded.Assignment,
            title = "Buat Tugas Hafalan",
            subtitle = "Berikan target hafalan ke siswa",
            iconColor = MaterialTheme.colorScheme.tertiary,
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            onClick = { showQuickActionsSheet.value = false; showAssignmentModal.value = true }
        )
        // This entry uses the app's GreenPrimary instead of a colorScheme role, with its container
        // at 10% alpha. Its background therefore tints whatever lies beneath it, unlike the three
        // scheme-based entries above.
        QuickActionMenuItem(
            icon = Icons.Rounded.EventAvailable,
            title = "Kehadiran",
            subtitle = "Catat kehadiran siswa",
            iconColor = GreenPrimary,
            containerColor = GreenPrimary.copy(alpha = 0.1f),
            onClick = { showQuickActionsSheet.value = false; showAttendanceSheet.value = true }
        )
    }
}
