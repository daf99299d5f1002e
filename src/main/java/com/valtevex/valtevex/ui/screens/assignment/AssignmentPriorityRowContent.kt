/*
 * Renders the priority clause of the assignment sentence in a FlowRow: fixed lead-in text followed
 * by a dropdown for choosing an AssignmentPriority. The class holds no state of its own; the
 * current priority and the change callback go straight to PriorityDropdownButton.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AssignmentPriority

class AssignmentPriorityRowContent(
    private val priority: AssignmentPriority,
    private val onPriorityChanged: (AssignmentPriority) -> Unit,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope): Unit = with(scope) {
        Text(
            text = "dengan prioritas",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Selections flow back only through onPriorityChanged. This row shows a new priority only
        // when its owner builds it again with the updated value.
        PriorityDropdownButton(
            priority = priority,
            onPriorityChange = onPriorityChanged,
        )
    }
}
