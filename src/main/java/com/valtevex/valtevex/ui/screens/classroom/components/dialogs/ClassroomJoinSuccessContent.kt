/*
 * Holds one success message and, when invoked inside a column, draws it as a padded row: a
 * check-circle icon, a 12dp gap, then the text. The icon is tinted with the primary color and the
 * text uses onPrimaryContainer.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Success message Row for [ClassroomJoinGroupModal]. */
internal class ClassroomJoinSuccessContent(
    private val message: String
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Vertical centering lines the icon up with the middle of the text, even when the message
        // wraps onto several lines.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the icon and leave the
            // adjacent text to convey the result.
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The message is shown exactly as given; this content does no formatting or
            // truncation.
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}
