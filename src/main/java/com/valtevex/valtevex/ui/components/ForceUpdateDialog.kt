package com.valtevex.valtevex.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.ForceUpdate

/**
 * Shows the update's own title, message and button texts. The dismiss button is offered only when
 * the update can be dismissed; a back press or outside tap goes to onDismissClick, which decides.
 */
@Composable
fun ForceUpdateDialog(
    updateInfo: ForceUpdate,
    onUpdateClick: () -> Unit,
    onDismissClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissClick,
        title = { Text(updateInfo.title) },
        text = { Text(updateInfo.message) },
        confirmButton = {
            TextButton(onClick = onUpdateClick) { Text(updateInfo.updateButtonText) }
        },
        dismissButton = if (updateInfo.canDismiss) {
            { TextButton(onClick = onDismissClick) { Text(updateInfo.dismissButtonText) } }
        } else {
            null
        }
    )
}
