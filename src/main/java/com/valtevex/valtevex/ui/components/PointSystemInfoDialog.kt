/*
 * Builds a dialog that explains the point system, along with the row used for each explained term.
 * PointSystemInfoDialog only wraps PointSystemInfoContent in an AlertDialog. The back press,
 * outside tap and confirm button all go to the same onDismiss.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Explains how memorization points are computed ([PointSystemInfoContent]).
 */
@Composable
fun PointSystemInfoDialog(onDismiss: () -> Unit) {
    // The dialog has no dismiss button, so the confirm button is the only way out besides a back
    // press or an outside tap.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Sistem Poin") },
        text = { PointSystemInfoContent() },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Mengerti") }
        }
    )
}

/** One explained term of the point system: icon, title and description. */
@Composable
fun PointInfoSection(icon: ImageVector, title: String, description: String) {
    // The icon sits beside a column, so a long description wraps under the title and not under the
    // icon.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Decorative, so the title carries the meaning for accessibility.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
        Column {
            Text(text = title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            Text(
                text = description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
