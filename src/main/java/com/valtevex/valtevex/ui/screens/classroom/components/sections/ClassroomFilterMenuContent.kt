/*
 * Builds the inside of a dropdown menu where the user picks a warning filter, a sort order and a
 * view mode for the classroom screen, in three groups split by dividers. Each entry passes its
 * enum value to the matching view model method and then sets the caller's showFilterMenu state to
 * false, so any pick closes the menu. Check marks are read from the uiState passed in, so a new
 * choice is only marked once the caller recomposes with an updated state.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.MonitoringViewMode
import com.valtevex.valtevex.shared.model.TopTierSort
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * Declared on ColumnScope so it can only be called inside a column-like receiver, such as a
 * DropdownMenu content lambda. The caller owns showFilterMenu, and this function only ever writes
 * false to it.
 */
@Composable
internal fun ColumnScope.ClassroomFilterMenuContent(
    uiState: ClassroomDetailUiState,
    viewModel: ClassroomDetailViewModel,
    showFilterMenu: MutableState<Boolean>
) {
    // Group headers are plain Text rather than menu items, so they take no clicks and need their
    // own 16 dp horizontal padding to line up with the entries below them.
    Text("Filter", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    // The four warning entries compare against uiState.selectedWarningFilter. Since that field
    // holds one value, at most one of them shows a check, and none does if it holds a value not
    // offered here.
    DropdownMenuItem(
        text = { Text("Semua Peringatan") },
        onClick = { viewModel.updateWarningFilter(WarningFilter.ALL); showFilterMenu.value = false },
        trailingIcon = { if (uiState.selectedWarningFilter == WarningFilter.ALL) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) }
    )
    DropdownMenuItem(
        text = { Text("Absensi Siswa") },
        onClick = { viewModel.updateWarningFilter(WarningFilter.ATTENDANCE); showFilterMenu.value = false },
        trailingIcon = { if (uiState.selectedWarningFilter == WarningFilter.ATTENDANCE) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) }
    )
    DropdownMenuItem(
        text = { Text("Status Tugas") },
        onClick = { viewModel.updateWarningFilter(WarningFilter.SUBMISSION); showFilterMenu.value = false },
        trailingIcon = { if (uiState.selectedWarningFilter == WarningFilter.SUBMISSION) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) }
    )
    DropdownMenuItem(
        text = { Text("Nilai Kritis") },
        onClick = { viewModel.updateWarningFilter(WarningFilter.CRITICAL); showFilterMenu.value = false },
        trailingIcon = { if (uiState.selectedWarningFilter == WarningFilter.CRITICAL) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) }
    )
    
    // Dividers come before the second and third headers only, so the first group sits directly
    // under the top of the menu.
    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
    Text("Urutkan", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    // Sort entries call onTopTierSortChange and read uiState.topTierSort, a separate field from
    // the warning filter. Picking a sort therefore sets no other field from this menu.
    DropdownMenuItem(text = { Text("Progress Tertinggi") }, onClick = { viewModel.onTopTierSortChange(TopTierSort.PROGRESS_HIGH); showFilterMenu.value = false }, trailingIcon = { if (uiState.topTierSort == TopTierSort.PROGRESS_HIGH) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })
    DropdownMenuItem(text = { Text("Progress Terendah") }, onClick = { viewModel.onTopTierSortChange(TopTierSort.PROGRESS_LOW); showFilterMenu.value = false }, trailingIcon = { if (uiState.topTierSort == TopTierSort.PROGRESS_LOW) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })
    DropdownMenuItem(text = { Text("A-Z (Nama)") }, onClick = { viewModel.onTopTierSortChange(TopTierSort.NAME_AZ); showFilterMenu.value = false }, trailingIcon = { if (uiState.topTierSort == TopTierSort.NAME_AZ) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })
    DropdownMenuItem(text = { Text("Skor Tertinggi") }, onClick = { viewModel.onTopTierSortChange(TopTierSort.SCORE_HIGH); showFilterMenu.value = false }, trailingIcon = { if (uiState.topTierSort == TopTierSort.SCORE_HIGH) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })

    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
    Text("Tampilan", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    // View mode entries call onMonitoringViewModeChange. Picking the entry that is already checked
    // still calls the view model and closes the menu, because no entry compares values before
    // calling.
    DropdownMenuItem(text = { Text("Semua Siswa") }, onClick = { viewModel.onMonitoringViewModeChange(MonitoringViewMode.ALL); showFilterMenu.value = false }, trailingIcon = { if (uiState.monitoringViewMode == MonitoringViewMode.ALL) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })
    DropdownMenuItem(text = { Text("Fokus Peringatan") }, onClick = { viewModel.onMonitoringViewModeChange(MonitoringViewMode.WARNING_FOCUS); showFilterMenu.value = false }, trailingIcon = { if (uiState.monitoringViewMode == MonitoringViewMode.WARNING_FOCUS) Icon(Icons.Rounded.Check, null, Modifier.size(18.dp)) })
}
