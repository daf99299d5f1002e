/*
 * Shows how many active assignments there are as a small padded label in the onPrimaryContainer
 * color. The text is just the list size, so three assignments show "3" and an empty list shows
 * "0".
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentActiveAssignment

@Composable
internal fun ActiveAssignmentsCountLabel(assignments: List<StudentActiveAssignment>) {
    Text(
        text = assignments.size.toString(),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
