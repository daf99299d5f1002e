/*
 * Emits the middle of the assignment sentence into a caller's flow row: connecting text, the
 * target-type dropdown, more text, then a rounded chip showing the selection count. The flow row
 * places children in emission order and wraps them to new lines as needed, so this order is the
 * reading order. Tapping the chip only calls onShowSelectionDialog; the count and type it shows
 * come from the constructor and do not change here.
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
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType

// Second part of the narrative: target type dropdown and a clickable chip that opens the selection dialog.
internal class AssignmentNarrativeSelectorTargetRow(
    private val targetType: TargetType,
    private val assignmentType: SubmissionType,
    private val onTargetTypeChanged: (TargetType) -> Unit,
    private val onShowSelectionDialog: Function0<Unit>,
    private val selectionCount: Int
) {
   @Composable
   operator fun invoke(scope: FlowRowScope) {
      with(scope) {
         Text(
            "dengan target",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
         )
      }
      AssignmentNarrativeSelectorKt_TargetTypeDropdown(this.targetType, this.assignmentType, this.onTargetTypeChanged)
      with(scope) {
         Text(
            "sebanyak",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
         )
      }
      // The same shape feeds both clip and Surface, and clip comes before clickable, so the touch
      // ripple is cut to the drawn rounded corners.
      val shape = RoundedCornerShape(18.dp)
      val onShowSelectionDialog = this.onShowSelectionDialog
      Surface(
         modifier = Modifier
            .heightIn(min = 36.dp)
            .clip(shape)
            .clickable { onShowSelectionDialog() },
         shape = shape,
         color = MaterialTheme.colorScheme.secondaryContainer
      ) {
         // Surface content has no receiver, so this still refers to the row object; a fresh chip
         // content object is built and invoked on each composition.
         AssignmentNarrativeSelectorSelectionCount(this.selectionCount, this.targetType)()
      }
   }

   @Composable
   private fun AssignmentNarrativeSelectorKt_TargetTypeDropdown(
      targetType: TargetType,
      assignmentType: SubmissionType,
      onTargetTypeChanged: (TargetType) -> Unit
   ) {
      TargetTypeDropdownButton(targetType, assignmentType, onTargetTypeChanged)
   }
}
