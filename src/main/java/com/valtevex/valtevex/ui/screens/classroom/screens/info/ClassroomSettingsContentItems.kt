/*
 * Renders a classroom settings list of four tappable rows for group, monthly submission target,
 * reminder threshold and daily schedule, separated by inset dividers. The class holds the data and
 * navigation callbacks, and its composable invoke emits the rows into the caller's column. Each
 * row's click lambda forwards the classroom and classroomId to the matching callback, except the
 * group row, which chooses between joining a group and opening it.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ListItem

import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.calendar_add_on_fill
import lordevel.composeapp.generated.resources.notification_important
import lordevel.composeapp.generated.resources.target_fill

import org.jetbrains.compose.resources.vectorResource

/**
 * All inputs are private read-only constructor values read only inside invoke, so showing
 * different data needs a new instance.
 */
class ClassroomSettingsContentItems(
    private val groupName: String?,
    private val classroom: Classroom,
    private val onNavigateToGroup: (Classroom) -> Unit,
    private val onJoinGroupClick: () -> Unit,
    private val onNavigateToTargetSettings: (Classroom, String) -> Unit,
    private val classroomId: String,
    private val onNavigateToReminderThresholdSettings: (Classroom, String) -> Unit,
    private val onNavigateToSchedule: (Classroom, String) -> Unit,
    private val currentClassroom: Classroom
) {
    /**
     * Each click lambda is wrapped in remember keyed on the values it captures, so the same lambda
     * is reused across recompositions and rebuilt only when one of those values changes.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The subtitle text comes from groupName, while the click branch reads classroom.groupId,
        // so the text and the behaviour are decided by separate inputs.
        ListItem(
            title = "Grup",
            subtitle = groupName ?: "Tidak tergabung dalam grup",
            icon = Icons.Rounded.Groups,
            onClick = remember(classroom, onNavigateToGroup, onJoinGroupClick) {
                {
                    // A classroom without a group opens the join flow instead
                    if (classroom.groupId.isNullOrBlank()) onJoinGroupClick()
                    else onNavigateToGroup(classroom)
                }
            },
            isExpanded = true,
            showChevron = true
        )
        // Every divider here uses the same 54.dp start inset, so changing one alone leaves them
        // out of line.
        HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
        
        // A null submissionTarget is shown as zero: null gives "0 Poin", while 30 gives "30 Poin".
        ListItem(
            title = "Target Hafalan",
            subtitle = "Atur target poin setoran bulanan",
            icon = vectorResource(Res.drawable.target_fill),
            trailingContent = "${classroom.submissionTarget ?: 0L} Poin",
            onClick = remember(classroom, onNavigateToTargetSettings, classroomId) {
                { onNavigateToTargetSettings(classroom, classroomId) }
            }
        )
        
        HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
        
        ListItem(
            title = "Batas Pengingat",
            subtitle = "Atur batas hari untuk pengingat siswa",
            icon = vectorResource(Res.drawable.notification_important),
            onClick = remember(onNavigateToReminderThresholdSettings, classroomId, classroom) {
                { onNavigateToReminderThresholdSettings(classroom, classroomId) }
            }
        )

        HorizontalDivider(modifier = Modifier.padding(start = 54.dp))

        // Unlike the other rows, this one passes currentClassroom rather than classroom, and its
        // remember keys follow that choice.
        ListItem(
            title = "Jadwal Harian",
            subtitle = "Atur jadwal harian untuk kelas ini",
            icon = vectorResource(Res.drawable.calendar_add_on_fill),
            onClick = remember(onNavigateToSchedule, classroomId, currentClassroom) {
                { onNavigateToSchedule(currentClassroom, classroomId) }
            }
        )
    }
}
