/*
 * Small composables for profile dialogs: cancel buttons that close a dialog by writing to state
 * holders owned by the caller, a confirmation message built from two text states, and wrappers
 * that read ranking and loading states before passing plain values to section composables. Reading
 * State here means a change to it recomposes that piece.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.screens.group.components.dialogs.ClassroomAttendanceRankingSection
import com.valtevex.valtevex.ui.screens.group.components.dialogs.ClassroomRankingSection
import com.valtevex.valtevex.ui.screens.group.components.dialogs.StudentAttendanceRankingSection

@Composable
fun ModeSwitcherDismissButton(
    showConfirmDialog: MutableState<Boolean>,
    pendingMode: MutableState<UserMode?>
) {
    TextButton(
        onClick = remember {
            {
                showConfirmDialog.value = false
                pendingMode.value = null
            }
        }
    ) {
        Text("Batal")
    }
}

@Composable
fun AssignmentListDismissButton(
    showDialog: MutableState<Boolean>,
    isLoading: State<Boolean>
) {
    TextButton(
        onClick = remember { { showDialog.value = false } },
        enabled = !isLoading.value
    ) {
        Text("Batal")
    }
}

@Composable
fun TargetSettingsDismissButton(
    showDialog: MutableState<Boolean>,
    isLoading: State<Boolean>
) {
    TextButton(
        onClick = remember { { showDialog.value = false } },
        enabled = !isLoading.value
    ) {
        Text("Batal")
    }
}

@Composable
fun ReminderThresholdConfirmText(
    attendanceDays: State<String>,
    depositDays: State<String>
) {
    Text(
        "Simpan pengaturan batas pengingat?\n\nKehadiran: ${attendanceDays.value} hari\nSetoran: ${depositDays.value} hari"
    )
}

// The element type of each ranking list is fixed by the section it is handed to.
@Suppress("UNCHECKED_CAST")
@Composable
fun ClassroomAttendanceRankingContent(
    rankings: State<List<*>>,
    isLoading: State<Boolean>
) {
    // List is covariant, so List<Nothing> fits any List<T> parameter; the cast is unchecked at run
    // time, and a wrong element type fails only when the section reads an element.
    ClassroomAttendanceRankingSection(rankings.value as List<Nothing>, isLoading.value)
}

@Suppress("UNCHECKED_CAST")
@Composable
fun StudentAttendanceRankingContent(
    rankings: State<List<*>>,
    isLoading: State<Boolean>
) {
    StudentAttendanceRankingSection(rankings.value as List<Nothing>, isLoading.value)
}

@Suppress("UNCHECKED_CAST")
@Composable
fun ClassroomRankingContent(
    rankings: State<List<*>>,
    isLoading: State<Boolean>
) {
    ClassroomRankingSection(rankings.value as List<Nothing>, isLoading.value)
}
