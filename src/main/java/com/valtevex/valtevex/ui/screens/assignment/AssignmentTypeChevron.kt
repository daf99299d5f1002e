/*
 * Draws the small arrow beside the submission type selector. It points up while the menu is
 * expanded and down while it is collapsed, tinted with the selected type's content color.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.SubmissionType

class AssignmentTypeChevron(
    private val selectedType: SubmissionType,
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading expanded.value here subscribes this composable to that MutableState. Whoever
        // toggles it makes the arrow flip on the next recomposition, without this object being
        // rebuilt.
        Icon(
            imageVector = if (expanded.value) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = selectedType.contentColor(),
        )
    }
}
