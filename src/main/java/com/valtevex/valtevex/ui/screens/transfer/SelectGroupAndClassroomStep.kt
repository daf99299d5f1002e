/*
 * Shows the transfer step where the user picks a target group, then a classroom in that group, and
 * then starts the transfer. Every value shown comes from StudentTransferViewModel flows collected
 * as Compose state, and choices go back through the view model (the group items and
 * selectDestination), so the screen redraws when those flows emit. The only local state is whether
 * the group menu is open. The classroom section appears only once a target group is set, and the
 * button is enabled only when a destination is chosen and no transfer is running; it calls
 * onTransfer and leaves the transfer itself to the caller.
 */
package com.valtevex.valtevex.ui.screens.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.screens.assignment.AssignmentDropdownItems
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectGroupAndClassroomStep(
    viewModel: StudentTransferViewModel,
    onTransfer: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each collectAsState subscribes to a view model flow, and any emission recomposes this step,
    // so a choice made through the view model shows up here without local copies.
    val userGroups by viewModel.userGroups.collectAsState()
    val selectedTargetGroup by viewModel.selectedTargetGroup.collectAsState()
    val classrooms by viewModel.targetGroupClassrooms.collectAsState()
    val selectedDestination by viewModel.selectedDestination.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // The MutableState holder is kept as an object, not only delegated, so the same holder can be
    // passed to the group items below; expandedGroup reads and writes that same holder.
    val expandedGroupState = remember { mutableStateOf(false) }
    var expandedGroup by expandedGroupState

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Pilih Grup Tujuan",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )

        // Group selector
        if (uiState.isLoadingGroups) {
            // While groups load, a spinner replaces the selector. Only after loading ends does an
            // empty list show the error-coloured notice instead of the menu.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        } else if (userGroups.isEmpty()) {
            Text(
                text = "Anda tidak tergabung di grup lain",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.error
            )
        } else {
            ExposedDropdownMenuBox(
                expanded = expandedGroup,
                onExpandedChange = { expandedGroup = it }
            ) {
                // The field is read-only with an empty onValueChange, so it only shows the chosen
                // group's name, or a placeholder while none is chosen. menuAnchor ties the menu's
                // position and toggling to this field.
                OutlinedTextField(
                    value = selectedTargetGroup?.groupName ?: "Pilih grup...",
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Grup") },
                    trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // Dismissing the menu, for example by tapping outside it, only closes it and
                // leaves the current group selection as it was.
                ExposedDropdownMenu(
                    expanded = expandedGroup,
                    onDismissRequest = { expandedGroup = false }
                ) {
                    // The group items store the picked group in the view model and close the menu.
                    AssignmentDropdownItems(
                        2, userGroups, AssignmentPriority.MEDIUM, null, viewModel, {}, {}, expandedGroupState
                    )
                }
            }
        }

        // Classroom selector
        if (selectedTargetGroup != null) {
            // Because the column already adds 16dp between children, this spacer makes the gap
            // above the classroom title 16 + 8 + 16 = 40dp.
            Spacer(Modifier.height(8.dp))

            Text(
                text = "Pilih Kelas Tujuan",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )

            // Destinations have their own loading flag, so the group selector above stays shown
            // while classrooms for a newly picked group load.
            if (uiState.isLoadingDestinations) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            } else if (classrooms.isEmpty()) {
                Text(
                    text = "Tidak ada kelas di grup ini",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else {
                // weight(1f) gives the list the column's leftover height, which keeps the button
                // at the bottom; the list scrolls when the classrooms overflow.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items are keyed by classroomId, so those ids must be unique. isSelected
                    // compares ids, so the highlight follows selectedDestination even if the list
                    // changes order.
                    items(classrooms, key = { it.classroomId }) { classroom ->
                        ClassroomDestinationCard(
                            classroom = classroom,
                            isSelected = selectedDestination == classroom.classroomId,
                            onClick = { viewModel.selectDestination(classroom.classroomId) }
                        )
                    }
                }
            }
        } else {
            // With no group chosen, this spacer takes the same leftover height the list would, so
            // the button stays at the bottom either way.
            Spacer(Modifier.weight(1f))
        }

        // Transfer button
        ValtevexPrimaryButton(
            text = "Transfer Siswa",
            onClick = onTransfer,
            modifier = Modifier.fillMaxWidth(),
            enabled = selectedDestination != null && !uiState.isTransferring
        )
    }
}
