/*
 * Shows the group schedule screen's top-bar actions inside the caller's row, and only when the
 * user can edit. A pill-shaped, surface-coloured row holds an analytics button and a view-mode
 * toggle, followed by a spacer and a separate add button. Every click goes to the caller's
 * callbacks, so this code keeps no state of its own.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.schedule.ScheduleViewMode

@Composable
internal fun RowScope.GroupScheduleTopBarActions(
    canEdit: Boolean,
    onAddSchedule: () -> Unit,
    onShowAnalytics: () -> Unit,
    viewMode: ScheduleViewMode,
    onViewModeChange: (ScheduleViewMode) -> Unit
) {
    // When canEdit is false nothing is emitted, so the analytics and view toggle buttons are
    // hidden along with the add button.
    if (canEdit) {
        Row(modifier = Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(100)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            ValtevexIconButton(
                imageVector = Icons.Rounded.Analytics,
                onClick = onShowAnalytics
            )
            // The icon shows the mode not currently on screen: Timeline while in List mode, and
            // the list icon otherwise. The click hands the current mode to the caller.
            ValtevexIconButton(
                imageVector = if (viewMode == ScheduleViewMode.List)  Icons.Rounded.Timeline else  Icons.AutoMirrored.Rounded.List,
                onClick = { onViewModeChange(viewMode) }
            )
        }
        Spacer(Modifier.width(8.dp))
        ValtevexIconButton(
            imageVector = Icons.Rounded.Add,
            onClick = onAddSchedule,
            contentDescription = "Tambah Jadwal"
        )
    }
}
