/*
 * Builds the entries of an assignment screen's dropdown menus, as a ColumnScope extension so it
 * can sit inside a menu's column. Each entry's click sends the chosen value onward and then sets
 * the shared expanded state to false, which closes the menu. For groups the value goes to the
 * transfer view model; for the other lists it goes to the caller's callbacks. Priority and quality
 * entries that match the current selection get a trailing check icon. The private helpers below
 * draw each entry's label and leading icon.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.PriorityHigh
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.GroupBasicInfo
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel

// Menu items shared by the priority, quality target and group dropdowns; classId picks which list is shown.
@Composable
internal fun ColumnScope.AssignmentDropdownItems(
    classId: Int,
    groups: List<GroupBasicInfo>,
    selectedPriority: AssignmentPriority,
    selectedQualityTarget: String?,
    selectedStudentGroup: StudentTransferViewModel,
    onPriorityChanged: (AssignmentPriority) -> Unit,
    onQualityTargetChanged: (String?) -> Unit,
    expanded: MutableState<Boolean>
) {
    // 0 selects the priority list, 1 the quality-target list, and any other value, negative ones
    // included, the group list.
    when (classId) {
        0 -> {
            // Lists every priority in declaration order; an entry is marked by equality with
            // selectedPriority, so exactly one is checked.
            AssignmentPriority.entries.forEach { priority ->
                val isSelected = selectedPriority == priority
                // The click lambda is remembered, keyed on the callback and the item, so
                // recompositions reuse it until either changes; the callback runs before the menu
                // is closed.
                val onClick = remember(onPriorityChanged, priority) { { onPriorityChanged(priority); expanded.value = false } }
                DropdownMenuItem(
                    text = { PriorityItemText(priority) },
                    onClick = onClick,
                    leadingIcon = { PriorityItemLeading(priority) },
                    trailingIcon = if (isSelected) {
                        { Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary) }
                    } else null
                )
            }
        }
        1 -> {
            // Null comes first, so the "no target" entry heads the list, followed by grades A to
            // D; a null selectedQualityTarget checks that first entry, and a value outside these
            // five checks none.
            val targets = listOf(null, "A", "B", "C", "D")
            targets.forEach { quality ->
                val isSelected = selectedQualityTarget == quality
                // Same remembered pattern as the priority items, keyed on the quality value, which
                // may be null.
                val onClick = remember(onQualityTargetChanged, quality) { { onQualityTargetChanged(quality); expanded.value = false } }
                DropdownMenuItem(
                    text = { QualityItemText(quality) },
                    onClick = onClick,
                    leadingIcon = { QualityTargetStarIcon(quality) },
                    trailingIcon = if (isSelected) {
                        { Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary) }
                    } else null
                )
            }
        }
        else -> {
            // Group items show no check mark, and an empty groups list gives an empty menu. A
            // click makes the group the transfer's target group.
            groups.forEach { group ->
                val onClick = remember(selectedStudentGroup, group) { { selectedStudentGroup.selectTargetGroup(group.groupId); expanded.value = false } }
                DropdownMenuItem(
                    text = { GroupItemText(group) },
                    onClick = onClick
                )
            }
        }
    }
}

/** A priority item's label, in the priority's colour. */
@Composable
private fun PriorityItemText(priority: AssignmentPriority) {
    // Label and leading icon both take their colour from getColor(), so each item shows one
    // colour.
    Text(priority.arabicName, style = MaterialTheme.typography.labelLarge, color = priority.getColor())
}

/**
 * Draws the same priority icon for every entry, tinted like its label, so only the colour tells
 * the priorities apart.
 */
@Composable
private fun PriorityItemLeading(priority: AssignmentPriority) {
    Icon(Icons.Rounded.PriorityHigh, contentDescription = null, modifier = Modifier.size(16.dp), tint = priority.getColor())
}

/** A quality-target item's label: the grade, or for none the item that ends the target. */
@Composable
private fun QualityItemText(quality: String?) {
    Text(quality ?: "انهاء المهمة بدون مستهدفات", style = MaterialTheme.typography.labelLarge)
}

/** A group item: its name over its classroom and member counts. */
@Composable
private fun GroupItemText(group: GroupBasicInfo) {
    Column {
        Text(group.groupName, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
        // Counts are inserted as given, so 3 classrooms and 12 members read "3 kelas • 12
        // anggota".
        Text(
            text = "${group.totalClassrooms} kelas \u2022 ${group.totalMembers} anggota",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
