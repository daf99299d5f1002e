/*
 * Shows a 16 dp decorative icon for an assignment priority, choosing one Material icon per enum
 * value.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LowPriority
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AssignmentPriority

@Composable
fun PriorityIcon(priority: AssignmentPriority) {
    // This `when` has no else branch, so adding a new AssignmentPriority value stops compiling
    // until it gets an icon here.
    val icon = when (priority) {
        AssignmentPriority.HIGH -> Icons.Filled.PriorityHigh
        AssignmentPriority.MEDIUM -> Icons.Filled.Remove
        AssignmentPriority.LOW -> Icons.Filled.LowPriority
    }

    // A null contentDescription leaves the priority unannounced to screen readers, so any nearby
    // text has to convey it.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
