/*
 * Gives menu entries the same per-priority icon and 16 dp size that PriorityIcon uses. Each enum
 * value maps to exactly one icon.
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

// ── Icon helpers ──────────────────────────────────────────────────────────────

@Composable
fun PriorityMenuIcon(priority: AssignmentPriority) {

    // This mapping matches PriorityIcon's; editing only one makes menus and list rows show
    // different icons for the same priority.
    val icon = when (priority) {
        AssignmentPriority.HIGH -> Icons.Filled.PriorityHigh
        AssignmentPriority.MEDIUM -> Icons.Filled.Remove
        AssignmentPriority.LOW -> Icons.Filled.LowPriority
    }

    // With no contentDescription, the icon adds nothing for accessibility services beyond the menu
    // text.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
