/*
 * Lays out one sentence-like piece of a Row: a label, the entry-type dropdown, a second label, and
 * a rounded chip that shows the selection count with an edit icon. The class keeps no state of its
 * own. Everything it shows comes from constructor values, so the caller must rebuild it with a new
 * entry or count before a change appears. The only thing it writes is the shared dialog flag,
 * which it sets when the chip is tapped.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType

/**
 * showSelectionDialog is owned by the caller, which must read it to open the selection dialog and
 * reset it to false afterwards.
 */
class SubmissionNarrativeSelectorFlowRowContent(
    private val selectedEntry: SubmissionEntry,
    private val selectedCategory: SubmissionType,
    private val onEntryChanged: (SubmissionEntry) -> Unit,
    private val showSelectionDialog: MutableState<Boolean>,
    private val selectionCount: Int
) {
    /**
     * Declared as a RowScope extension, so it can only be called inside a Row; alignByBaseline
     * exists only in that scope and keeps the labels and controls on one text baseline.
     */
    @Composable
    fun RowScope.Content() {
        androidx.compose.material3.Text(
            text = "dengan",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.alignByBaseline()
        )

        // A pick in the dropdown only goes out through onEntryChanged, and the button keeps
        // showing selectedEntry until the caller passes a new one.
        EntryTypeDropdownButton(
            selectedEntry = selectedEntry,
            selectedCategory = selectedCategory,
            onEntryChanged = onEntryChanged,
            modifier = Modifier.alignByBaseline()
        )

        androidx.compose.material3.Text(
            text = "sebanyak",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.alignByBaseline()
        )

        // The height is set before clickable, so the whole 44dp chip reacts to taps; a tap only
        // sets the flag to true and never closes anything.
        Surface(
            modifier = Modifier
                .height(44.dp)
                .clickable { showSelectionDialog.value = true }
                .alignByBaseline(),
            shape = RoundedCornerShape(22.dp),
            color = MaterialTheme.colorScheme.secondaryContainer
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // With selectionCount 3, the label reads 3, a space, then the entry's
                // amountDisplayName; it changes only when both values are passed in again.
                androidx.compose.material3.Text(
                    text = "$selectionCount ${selectedEntry.amountDisplayName}",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    fontWeight = FontWeight.Medium
                )
                // This icon is a visual cue only, since the tap is handled by the surrounding
                // Surface; contentDescription gives it a label for screen readers.
                Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = "Edit selections",
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
        }
    }
}
