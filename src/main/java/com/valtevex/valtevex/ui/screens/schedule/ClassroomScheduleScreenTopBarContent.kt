/*
 * Wires screen state holders into a Material 3 top bar for the classroom schedule screen. The
 * adapter reads the classroom name and the current view mode, and builds callbacks that write back
 * to the passed MutableStates. It hands these to ScheduleScreenTopBar, which holds no state of its
 * own and only reports clicks.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ViewList
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule

@Composable
internal fun classroomScheduleScreenTopBarContent(
    classroom: Classroom?,
    onNavigateBack: () -> Unit,
    canEditSchedules: Boolean,
    viewMode: MutableState<ScheduleViewMode>,
    showAnalytics: MutableState<Boolean>,
    editingSchedule: MutableState<ClassroomSchedule?>,
    showScheduleEditor: MutableState<Boolean>
) {
  // A null classroom falls back to a fixed title.
  val title: String = classroom?.name ?: "Jadwal Kelas"
  val role: ScheduleViewMode = viewMode.value
  // This callback and the next are remembered without keys, so they keep writing to the state
  // holders passed on the first composition.
  val onViewModeChange: (ScheduleViewMode) -> Unit = remember { { mode -> viewMode.value = mode } }
  val onAnalyticsClick: () -> Unit = remember { { showAnalytics.value = true } }
  // Keyed on canEditSchedules so the guard uses the current permission; it clears editingSchedule
  // before showing the editor.
  val onOpenScheduleEditor: () -> Unit = remember(canEditSchedules) {
    { if (canEditSchedules) { editingSchedule.value = null; showScheduleEditor.value = true } }
  }
  ScheduleScreenTopBar(title, role, onViewModeChange, onNavigateBack,
      onAnalyticsClick, onOpenScheduleEditor, canEditSchedules)
}

/**
 * Top bar of a schedule screen: back, the title, and the actions: the schedule analytics, the
 * list/timeline switch and, for those who may edit, adding a schedule.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleScreenTopBar(
    title: String,
    viewMode: ScheduleViewMode,
    onViewModeChange: (ScheduleViewMode) -> Unit,
    onNavigateBack: () -> Unit,
    onAnalyticsClick: () -> Unit,
    onAddSchedule: () -> Unit,
    canEditSchedules: Boolean
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Kembali")
            }
        },
        actions = {
            IconButton(onClick = onAnalyticsClick) {
                Icon(Icons.Rounded.Analytics, contentDescription = "Analitik Jadwal")
            }
            IconButton(onClick = {
                onViewModeChange(if (viewMode == ScheduleViewMode.List) ScheduleViewMode.Timeline else ScheduleViewMode.List)
            }) {
                // The icon shows the mode a click switches to: the timeline icon while in List and
                // the list icon otherwise, and any mode other than List toggles back to List.
                Icon(
                    if (viewMode == ScheduleViewMode.List) Icons.Rounded.Timeline else Icons.AutoMirrored.Rounded.ViewList,
                    contentDescription = null
                )
            }
            if (canEditSchedules) {
                // The add button appears only with edit rights, and the callback it receives
                // checks them again.
                IconButton(onClick = onAddSchedule) {
                    Icon(Icons.Rounded.Add, contentDescription = "Tambah Jadwal")
                }
            }
        }
    )
}
