/*
 * Builds the body of the quick actions bottom sheet: a header with a close button, then menu items
 * that each close the sheet and raise one state flag for the caller to show the matching form or
 * modal. The four student actions and their divider appear only when hasClassrooms is true, and
 * the three classroom and group actions always show. The attendance item goes through
 * ModeSelectionScreenOpenAttendance instead, which picks a classroom in a coroutine, using the
 * stored last attendance classroom id from userPreferences and the list in classroomsState, before
 * it opens the attendance sheet.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.theme.GreenPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content for Quick Actions bottom sheet.
 */
@Composable
private fun ColumnScope.QuickActionsContent(
    hasClassrooms: Boolean,
    scope: CoroutineScope,
    userPreferences: UserPreferences,
    classroomsState: State<EducatorDashboardClassroomsUiState>,
    showQuickActionsSheet: MutableState<Boolean>,
    showMemorizationForm: MutableState<Boolean>,
    showReadingEvaluationModal: MutableState<Boolean>,
    selectedClassroomForAttendance: MutableState<com.valtevex.valtevex.shared.model.Classroom?>,
    showAttendanceSheet: MutableState<Boolean>,
    showAssignmentModal: MutableState<Boolean>,
    showCreateClassroomModal: MutableState<Boolean>,
    showCreateGroupModal: MutableState<Boolean>,
    showJoinGroupModal: MutableState<Boolean>
) {
    // Runs inside the caller's ColumnScope; the 16 dp spacing sets the gap between the header and
    // every item.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Horizontal padding is set on this header row only, so the title and close button sit 20
        // dp in from the edges.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Aksi Cepat",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )

            // Closing clears only the sheet flag, so no other surface opens.
            ValtevexCloseButton(
                onClick = { showQuickActionsSheet.value = false }
            )
        }

        // Student management (only if has classrooms)
        if (hasClassrooms) {
            // Each item here clears showQuickActionsSheet before setting its own flag, so a tap
            // swaps the sheet for exactly one surface.
            QuickActionMenuItem(
                icon = Icons.AutoMirrored.Rounded.MenuBook,
                title = "Catat Hafalan",
                subtitle = "Rekam progress hafalan siswa",
                iconColor = MaterialTheme.colorScheme.primary,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                onClick = {
                    showQuickActionsSheet.value = false
                    showMemorizationForm.value = true
                }
            )

            // Same pattern as above, raising the reading evaluation flag.
            QuickActionMenuItem(
                icon = Icons.Rounded.RecordVoiceOver,
                title = "Bimbingan Bacaan",
                subtitle = "Evaluasi bacaan Al-Qur'an siswa",
                iconColor = MaterialTheme.colorScheme.secondary,
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                onClick = {
                    showQuickActionsSheet.value = false
                    showReadingEvaluationModal.value = true
                }
            )

            // This item sets no flag directly, because the attendance sheet needs a chosen
            // classroom first and that choice is made in a coroutine.
            QuickActionMenuItem(
                icon = Icons.Rounded.EventAvailable,
                title = "Kehadiran",
                subtitle = "Catat kehadiran siswa",
                iconColor = GreenPrimary,
                containerColor = GreenPrimary.copy(alpha = 0.1f),
                onClick = { 
                    ModeSelectionScreenOpenAttendance(
                        scope = scope,
                        showQuickActionsSheet = showQuickActionsSheet,
                        userPreferences = userPreferences,
                        classroomsState = classroomsState,
                        selectedClassroomForAttendance = selectedClassroomForAttendance,
                        showAttendanceSheet = showAttendanceSheet
                    )
                }
            )

            // Same pattern as above, raising the assignment flag.
            QuickActionMenuItem(
                icon = Icons.AutoMirrored.Rounded.Assignment,
                title = "Buat Tugas Hafalan",
                subtitle = "Berikan target hafalan ke siswa",
                iconColor = MaterialTheme.colorScheme.tertiary,
                containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                onClick = {
                    showQuickActionsSheet.value = false
                    showAssignmentModal.value = true
                }
            )

            // Separates the student actions from the always shown ones and is hidden along with
            // them.
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
        }

        // Classroom/group management
        QuickActionMenuItem(
            icon = Icons.Rounded.School,
            title = "Buat Kelas",
            subtitle = "Buat kelas baru untuk siswa",
            iconColor = MaterialTheme.colorScheme.primary,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            onClick = {
                showQuickActionsSheet.value = false
                showCreateClassroomModal.value = true
            }
        )

        // Like creating a classroom, the two group items stay reachable when there are no
        // classrooms.
        QuickActionMenuItem(
            icon = Icons.Rounded.Groups,
            title = "Buat Grup",
            subtitle = "Buat grup baru untuk kolaborasi",
            iconColor = MaterialTheme.colorScheme.secondary,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            onClick = {
                showQuickActionsSheet.value = false
                showCreateGroupModal.value = true
            }
        )

        // Shares the secondary colour pair with creating a group.
        QuickActionMenuItem(
            icon = Icons.Rounded.PersonAdd,
            title = "Gabung Grup",
            subtitle = "Bergabung dengan grup yang ada",
            iconColor = MaterialTheme.colorScheme.secondary,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            onClick = {
                showQuickActionsSheet.value = false
                showJoinGroupModal.value = true
            }
        )

    }
}

/**
 * Classrooms as the quick actions see them: the loaded list and whether it is still loading.
 */
data class EducatorDashboardClassroomsUiState(
    val classrooms: List<com.valtevex.valtevex.shared.model.Classroom> = emptyList(),
    val isLoading: Boolean = false
)

/**
 * Closes the quick actions and opens the attendance sheet on the classroom edited last, if it is
 * still listed, else on the first classroom. With no classrooms nothing is selected and the sheet
 * stays closed.
 */
internal fun ModeSelectionScreenOpenAttendance(
    scope: CoroutineScope,
    showQuickActionsSheet: MutableState<Boolean>,
    userPreferences: UserPreferences,
    classroomsState: State<EducatorDashboardClassroomsUiState>,
    selectedClassroomForAttendance: MutableState<com.valtevex.valtevex.shared.model.Classroom?>,
    showAttendanceSheet: MutableState<Boolean>
) {
    /**
     * Set before the coroutine starts, so the tap dismisses the quick actions even when no
     * classroom is found afterwards.
     */
    showQuickActionsSheet.value = false
    /**
     * The selection and sheet flag are written only when this coroutine reaches them; if the scope
     * is cancelled first, both keep their old values.
     */
    scope.launch {
        val lastClassroomId = userPreferences.getLastAttendanceClassroomId()
        // Read after the preference lookup, so it is the list at that moment, which is empty while
        // nothing has loaded.
        val classrooms = classroomsState.value.classrooms
        // Example: with classrooms A, B, C and a stored id matching C, C is chosen; with an id
        // matching none, A is chosen; with an empty list the value becomes null.
        selectedClassroomForAttendance.value =
            classrooms.firstOrNull { it.classroomId == lastClassroomId } ?: classrooms.firstOrNull()
        // The sheet opens only when a classroom was selected, so an empty list leaves it closed.
        showAttendanceSheet.value = selectedClassroomForAttendance.value != null
    }
}
