/*
 * Draws a small badge with a decorative icon beside two stacked texts: a short label, then the
 * attendance threshold in bold. It extends ColumnScope, so it can only be called inside a Column's
 * content. It holds no state and redraws from the number passed in.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Shows the attendance warning threshold, in days, with its icon and label. */
@Composable
fun ColumnScope.AttendanceLabelContent(
    attendanceThreshold: Int
) {
    // The 6dp gap separates the icon from the text stack, and vertical centering aligns the 18dp
    // icon with the middle of the two text lines.
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Rounded.EventBusy,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onTertiaryContainer,
            modifier = Modifier.size(18.dp)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Kehadiran",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onTertiaryContainer
            )
            // The threshold is interpolated unchanged with no clamping, so 3 renders as "3 hari",
            // and 0 or a negative value appears exactly as given.
            Text(
                text = "$attendanceThreshold hari",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onTertiaryContainer
            )
        }
    }
}
