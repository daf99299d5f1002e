/*
 * Wraps Material's AlertDialog with a fixed confirm-and-cancel pair and stacks the caller's
 * content in a column with 12dp gaps.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * A dialog with the given content and two actions: confirm (disabled while confirmEnabled is
 * false) and cancel, which dismisses.
 */
@Composable
fun ValtevexDialogWithActions(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    confirmText: String,
    confirmEnabled: Boolean = true,
    title: String? = null,
    dismissText: String = "Batal",
    content: @Composable ColumnScope.() -> Unit
) {
    // The dialog never closes itself. onConfirm only reports the tap, so the caller must stop
    // showing the dialog, and cancel calls the same onDismissRequest as an outside tap. A null
    // title passes no title slot at all.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = title?.let { { Text(it) } },
        text = { Column(verticalArrangement = Arrangement.spacedBy(12.dp), content = content) },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = confirmEnabled) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(dismissText) }
        }
    )
}
