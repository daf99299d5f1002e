package com.valtevex.valtevex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Body text for the delete confirmation, warning that a deleted assignment cannot be restored.
 */
val AssignmentDeleteWarningText: @Composable () -> Unit = {
    Text("Tugas yang dihapus tidak dapat dikembalikan. Apakah Anda yakin?", style = MaterialTheme.typography.bodyMedium)
}
