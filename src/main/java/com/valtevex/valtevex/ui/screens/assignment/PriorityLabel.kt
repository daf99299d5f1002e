/*
 * Turns an assignment priority into display text, with one version styled for labels and one plain
 * version for menu entries. Both are private, so only this file can call them.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.AssignmentPriority

@Composable
private fun PriorityLabel(priority: AssignmentPriority) {
    // This mapping is exhaustive over the enum and is repeated in PriorityMenuLabel, so the two
    // must change together.
    val label = when (priority) {
        AssignmentPriority.HIGH -> "Tinggi"
        AssignmentPriority.MEDIUM -> "Sedang"
        AssignmentPriority.LOW -> "Rendah"
    }
    // labelMedium is the only difference from the menu version.
    Text(text = label, style = MaterialTheme.typography.labelMedium)
}

// Menu entries show the same label with the default text style.
@Composable
private fun PriorityMenuLabel(priority: AssignmentPriority) {
    val label = when (priority) {
        AssignmentPriority.HIGH -> "Tinggi"
        AssignmentPriority.MEDIUM -> "Sedang"
        AssignmentPriority.LOW -> "Rendah"
    }
    Text(text = label)
}
