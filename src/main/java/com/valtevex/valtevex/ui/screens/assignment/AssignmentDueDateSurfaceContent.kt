/*
 * Draws the inside of the due-date button: a small calendar icon and a text label in a padded row.
 * The label shows the given due date, or a fixed prompt when no date is set. Both use
 * onPrimaryContainer so they contrast with the primaryContainer surface that hosts them.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AssignmentDueDateSurfaceContent(
    private val dueDate: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An empty string counts as no date, so the prompt appears instead. A blank but non-empty
        // string, such as a single space, is shown as it is.
        val label = dueDate.ifEmpty { "Pilih tanggal" }
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative because its description is null, so accessibility services
            // announce only the label text beside it.
            Icon(
                Icons.Filled.CalendarToday,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }

}
