/*
 * Emits the opening words of the assignment sentence into a caller's flow row: a fixed prompt
 * text, then the assignment-type dropdown. The stored SubmissionType and its callback are passed
 * through unchanged, so the dropdown shows whatever value the caller currently holds.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.SubmissionType

// Opening part of the narrative: the prompt followed by the assignment type dropdown.
internal class AssignmentNarrativeSelectorHeader(
    private val assignmentType: SubmissionType,
    private val onAssignmentTypeChanged: (com.valtevex.valtevex.shared.model.SubmissionType) -> Unit
) {
   @Composable
   operator fun invoke(scope: FlowRowScope) {
      // Modifier.align with a vertical alignment is only available inside a row scope, hence the
      // switch of receiver.
      with(scope) {
         Text(
            "Berikan tugas hafalan",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
         )
      }
      AssignmentTypeDropdownButton(this.assignmentType, this.onAssignmentTypeChanged)
   }
}
