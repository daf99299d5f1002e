package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Assignment

/**
 * Body text for the delete confirmation, warning that a deleted assignment cannot be restored.
 */
val AssignmentDeleteWarningText: @Composable () -> Unit = {
    Text("Tugas yang dihapus tidak dapat dikembalikan. Apakah Anda yakin?", style = MaterialTheme.typography.bodyMedium)
}

/**
 * Actions on one assignment: record a submission, edit, share, close (mark complete) and delete.
 * Each action closes the sheet after its callback; delete asks for confirmation first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AssignmentActionSheet(
    assignment: Assignment,
    onDismiss: () -> Unit,
    onClose: () -> Unit,
    onEdit: () -> Unit,
    onSubmit: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showDeleteConfirmation by remember { mutableStateOf(false) }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
            Text(
                text = assignment.title ?: "Tugas",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = listOfNotNull(assignment.studentName, assignment.classroomName).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            AssignmentActionRow(Icons.Rounded.Upload, "Catat Setoran") { onSubmit(); onDismiss() }
            AssignmentActionRow(Icons.Rounded.Edit, "Edit Tugas") { onEdit(); onDismiss() }
            AssignmentActionRow(Icons.Rounded.Share, "Bagikan Tugas") { onShare(); onDismiss() }
            AssignmentActionRow(Icons.Rounded.CheckCircle, "Tandai Selesai") { onClose(); onDismiss() }
            AssignmentActionRow(Icons.Rounded.Delete, "Hapus Tugas", MaterialTheme.colorScheme.error) {
                showDeleteConfirmation = true
            }
        }
    }

    if (showDeleteConfirmation) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation = false },
            icon = {
                Icon(Icons.Rounded.Warning, contentDescription = null, modifier = Modifier.size(32.dp), tint = MaterialTheme.colorScheme.error)
            },
            title = { Text("Hapus Tugas?", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold) },
            text = AssignmentDeleteWarningText,
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirmation = false
                    onDelete()
                    onDismiss()
                }) {
                    Text("Hapus", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirmation = false }) { Text("Batal") }
            }
        )
    }
}

@Composable
private fun AssignmentActionRow(
    icon: ImageVector,
    label: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = color)
        Text(label, style = MaterialTheme.typography.bodyLarge, color = color)
    }
}
