/*
 * Renders the due-date clause of an assignment sentence inside a FlowRow: a fixed lead-in text
 * followed by a pill-shaped button that opens the date picker when tapped. The button's inner icon
 * and label come from AssignmentDueDateSurfaceContent, which is built from the same dueDate
 * string.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

class AssignmentDueDateRowContent(
    private val onShowDatePicker: () -> Unit,
    private val dueDate: String,
) : @Composable (FlowRowScope) -> Unit {
    /**
     * Taking FlowRowScope as the receiver makes the row's align modifier available, so the text is
     * centered vertically against the taller button.
     */
    @Composable
    override fun invoke(scope: FlowRowScope): Unit = with(scope) {
        Text(
            text = "yang harus diselesaikan sebelum",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The clip with this fully rounded shape comes before clickable, so the press ripple stays
        // inside the pill. At the 36dp minimum height, the surface's 18dp corners trace the same
        // outline.
        val buttonShape = RoundedCornerShape(percent = 100)
        Surface(
            modifier = Modifier
                .heightIn(min = 36.dp)
                .clip(buttonShape)
                .clickable(onClick = onShowDatePicker),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
            content = { AssignmentDueDateSurfaceContent(dueDate)() },
        )
    }

}
