/*
 * Shows a full-height modal sheet that lists assignments under four status tabs and lets the user
 * select several of them and delete them in one step. The chosen tab drives a filtered copy of the
 * list. The tab badges are counted from the full list. Selection mode replaces the normal title
 * with a toolbar and shows a checkbox beside each row. The selected assignment ids are kept in a
 * set until the confirmation dialog passes them to onBulkDelete and clears them. A loading flag
 * shows a shimmer placeholder, and an empty tab shows a message chosen by the tab.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentStatus

/**
 * The caller supplies the data, while the sheet keeps its own filter, selection and dialog state.
 * It reports back through onDismiss when closed, onAssignmentClick when a row is tapped outside
 * selection mode, and onBulkDelete with the set of selected ids.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AssignmentListBottomSheet(
    assignments: List<Assignment>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onEditAssignment: (Assignment) -> Unit,
    onAssignmentClick: (Assignment) -> Unit,
    onMarkComplete: (Assignment) -> Unit,
    onExtendDeadline: (Assignment) -> Unit,
    onBulkDelete: (assignmentIds: Set<String>) -> Unit,
    modifier: Modifier = Modifier
) {
    // State
    var selectedFilter by remember { 
        // The tab starts at ALL. Because this state is held with remember, it survives
        // recomposition but resets whenever the sheet leaves composition and is shown again.
        mutableStateOf(AssignmentFilter.ALL) 
    }
    // While this flag is true, the header shows the selection toolbar and every row becomes a
    // checkbox row whose own actions are disabled.
    var isSelectionMode by remember { mutableStateOf(false) }
    // The selection holds assignmentId strings, not Assignment objects. Every change assigns a new
    // immutable set, so Compose sees a new value, and adding an id that is already present leaves
    // the set unchanged.
    var selectedAssignments by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Setting this to true only opens the confirmation dialog; nothing is deleted until the user
    // confirms there.
    var showDeleteConfirmation by remember { mutableStateOf(false) }
    // While this is true, the header delete icon and both dialog buttons are disabled, and the
    // confirm button shows a spinner instead of its label.
    var isDeleting by remember { mutableStateOf(false) }

    // Filter assignments based on selected tab
    val filteredAssignments = remember(assignments, selectedFilter) {
        // The result is recomputed only when the list or the tab changes, because both are
        // remember keys. For example, with statuses ACTIVE, COMPLETED, ACTIVE and the ACTIVE tab
        // chosen, two assignments remain, in their original order.
        when (selectedFilter) {
            AssignmentFilter.ALL -> assignments
            AssignmentFilter.ACTIVE -> assignments.filter { it.status == AssignmentStatus.ACTIVE }
            AssignmentFilter.COMPLETED -> assignments.filter { it.status == AssignmentStatus.COMPLETED }
            AssignmentFilter.OVERDUE -> assignments.filter { it.status == AssignmentStatus.OVERDUE }
        }
    }

    // skipPartiallyExpanded opens the sheet straight to full height. With gestures disabled and no
    // drag handle, the sheet closes through onDismissRequest or the close button rather than by
    // dragging.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        sheetGesturesEnabled = false,
        shape = RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
        // The content column takes 85 percent of the height the sheet offers, and the header, tabs
        // and body share that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f)
        ) {
            // Title
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In selection mode the header shows a close icon, a count of selected items, a
                // select-all button and a delete icon. Otherwise it shows the title, an optional
                // delete icon and a close button.
                if (isSelectionMode) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Leaving selection mode also clears the set, so the next time selection
                        // mode starts, nothing is checked.
                        ValtevexIconButton(
                            icon = Icons.Rounded.Close,
                            onClick = {
                                isSelectionMode = false
                                selectedAssignments = emptySet()
                            }
                        )
                        // The count is the size of the whole selection set, which is also the
                        // number shown later in the confirmation dialog.
                        Text(
                            text = "${selectedAssignments.size} dipilih",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The selection is replaced, not extended. For example, on the ACTIVE tab
                        // with visible ids a and b and a current selection of {c}, the selection
                        // becomes {a, b}.
                        TextButton(
                            onClick = {
                                selectedAssignments = filteredAssignments.map { it.assignmentId }.toSet()
                            }
                        ) {
                            // The label shows "Semua Dipilih" only when every visible item's id is
                            // in the selection.
                            Text(
                                if (filteredAssignments.all { it.assignmentId in selectedAssignments }) "Semua Dipilih" else "Pilih Semua"
                            )
                        }
                        // This icon only opens the confirmation dialog. It stays disabled until at
                        // least one id is selected and while a delete is in progress.
                        ValtevexIconButton(
                            icon = Icons.Rounded.Delete,
                        onClick = { showDeleteConfirmation = true },
                        style = ValtevexButtonStyle.TEXT_DANGER,
                        enabled = selectedAssignments.isNotEmpty() && !isDeleting
                    )
                    }
                } else {
                    Text(
                        text = "Daftar Tugas Hafalan",
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                    
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon that starts selection mode appears only when the current tab
                        // has at least one row to select.
                        if (filteredAssignments.isNotEmpty()) {
                            ValtevexIconButton(
                                icon = Icons.Rounded.Delete,
                                onClick = { isSelectionMode = true },
                                style = ValtevexButtonStyle.TEXT_DANGER
                            )
                        }
                        // This close button calls the same onDismiss that the sheet passes as its
                        // onDismissRequest.
                        ValtevexCloseButton(onClick = onDismiss)
                    }
                }
            }

            // Tab Row
            ValtevexTabRow(
                tabs = AssignmentFilter.entries.map { filter ->
                    ValtevexTab(
                        title = filter.label,
                        icon = filter.icon,
                        badgeCount = when (filter) {
                            // Badges are counted over the full list, not the filtered one, so each
                            // tab shows its own total whichever tab is active. takeIf turns a zero
                            // into null, so with three assignments and none overdue, the OVERDUE
                            // tab gets no badge.
                            AssignmentFilter.ALL -> assignments.size
                            AssignmentFilter.ACTIVE -> assignments.count { it.status == AssignmentStatus.ACTIVE }
                            AssignmentFilter.COMPLETED -> assignments.count { it.status == AssignmentStatus.COMPLETED }
                            AssignmentFilter.OVERDUE -> assignments.count { it.status == AssignmentStatus.OVERDUE }
                        }.takeIf { it > 0 }
                    )
                },
                selectedTabIndex = selectedFilter.ordinal,
                onTabSelected = { selectedFilter = AssignmentFilter.entries[it] }
            )

            // Loading is checked before emptiness, so the single 160dp shimmer block is shown even
            // if an old list is still present.
            if (isLoading) {
                Column(
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(160.dp)
                            .shimmerEffect()
                    )
                }
            } else if (filteredAssignments.isEmpty()) {
                // This message is shown only when loading is finished and the current tab filters
                // down to zero rows.
                Box(
                    modifier = Modifier
                        .height(200.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.Assignment,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Text(
                            text = when (selectedFilter) {
                                // The text follows the selected tab, so an empty OVERDUE tab says
                                // there are no late assignments rather than no assignments at all.
                                AssignmentFilter.ALL -> "Belum ada tugas"
                                AssignmentFilter.ACTIVE -> "Tidak ada tugas aktif"
                                AssignmentFilter.COMPLETED -> "Belum ada tugas selesai"
                                AssignmentFilter.OVERDUE -> "Tidak ada tugas terlambat"
                            },
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            } else {
                // The rows are laid out in a scrolling Column with forEach rather than a lazy
                // list, so every filtered row is composed at once.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    filteredAssignments.forEach { assignment ->
                        if (isSelectionMode) {
                            // isSelected is read during composition and captured by both click
                            // handlers below. A toggle assigns a new set, and the recomposition
                            // that follows refreshes this value.
                            val isSelected = selectedAssignments.contains(assignment.assignmentId)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Tapping anywhere on the row toggles its id, the same way
                                        // the checkbox does.
                                        selectedAssignments = if (isSelected) {
                                            selectedAssignments - assignment.assignmentId
                                        } else {
                                            selectedAssignments + assignment.assignmentId
                                        }
                                    },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Checkbox(
                                    checked = isSelected,
                                    onCheckedChange = { checked ->
                                        selectedAssignments = if (checked) {
                                            // The checkbox sets the id according to the new
                                            // checked value rather than flipping it, so a repeated
                                            // true or false leaves the set as it is.
                                            selectedAssignments + assignment.assignmentId
                                        } else {
                                            selectedAssignments - assignment.assignmentId
                                        }
                                    }
                                )
                                Box(modifier = Modifier.weight(1f)) {
                                    // The item's own callbacks are empty here, so taps in
                                    // selection mode reach only the row's clickable and the
                                    // checkbox.
                                    AssignmentListItem(
                                        assignment = assignment,
                                        onClick = {}, // Disable individual actions in selection mode
                                        onItemClick = {},
                                        onLongClick = {},
                                        onDismiss = {}
                                    )
                                }
                            }
                        } else {
                            // Outside selection mode, both click paths on the item open the
                            // assignment through onAssignmentClick, while long click and dismiss
                            // do nothing.
                            AssignmentListItem(
                                assignment = assignment,
                                onClick = { onAssignmentClick(assignment) },
                                onItemClick = { onAssignmentClick(assignment) },
                                onLongClick = {},
                                onDismiss = {}
                            )
                        }
                    }
                }
            }
        }
    }

    // Bulk Delete Confirmation
    if (showDeleteConfirmation) {
        // The dialog sits beside the sheet's content and appears whenever showDeleteConfirmation
        // is true. On confirm, onBulkDelete receives the current set before the selection, the
        // dialog and selection mode are reset; reversing that order would pass an empty set.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation = false },
            confirmButton = {
                Button(
                    onClick = {
                        isDeleting = true
                        onBulkDelete(selectedAssignments)
                        isDeleting = false
                        showDeleteConfirmation = false
                        isSelectionMode = false
                        selectedAssignments = emptySet()
                    },
                    enabled = !isDeleting,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    // The spinner takes the place of the label while isDeleting is true; at other
                    // times the button reads "Hapus".
                    if (isDeleting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = MaterialTheme.colorScheme.onError,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("Hapus")
                    }
                }
            },
            dismissButton = {
                ValtevexDismissButton(
                    onDismiss = { showDeleteConfirmation = false },
                    enabled = !isDeleting
                )
            },
            icon = {
                Icon(
                    imageVector = Icons.Rounded.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            },
            title = {
                Text(
                    text = "Hapus ${selectedAssignments.size} Tugas?",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    "Tugas yang dihapus tidak dapat dikembalikan. Apakah Anda yakin ingin menghapus " +
                        selectedAssignments.size + " tugas ini?",
                    style = MaterialTheme.typography.bodyMedium
                )
            },
        )
    }
}

/**
 * Tabs of the assignment list: every assignment, or those active, completed or overdue.
 */
enum class AssignmentFilter(val label: String, val icon: ImageVector) {
    /**
     * The order of these constants is the tab order. The tab row maps selectedFilter.ordinal to a
     * tab index and maps a tapped index back through entries, so reordering the constants reorders
     * the tabs and keeps that mapping consistent.
     */
    ALL("Semua", Icons.AutoMirrored.Rounded.Assignment),
    /**
     * Each constant apart from ALL matches the AssignmentStatus value of the same name, which the
     * filtering and badge counts above compare against.
     */
    ACTIVE("Aktif", Icons.Rounded.Schedule),
    COMPLETED("Selesai", Icons.Rounded.CheckCircle),
    OVERDUE("Terlambat", Icons.Rounded.Warning)
}
