/*
 * Shows a confirmation block for a member who already has an attendance record today: a large
 * check icon beside a heading, the attendance status and, when there is one, the member's note.
 * All the data comes from the MemberAttendance passed in; the class holds no other state, and
 * Content only reads it. Because Content is a ColumnScope member extension, it is called inside a
 * Column with this object as a second receiver.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.MemberAttendance

/**
 * Component: Today's attendance status display
 * If user is already checked in today, display their status
 */
class SelfCheckInTodayStatus(
    private val todayAttendance: MemberAttendance,
) {
    @Composable
    fun ColumnScope.Content() {
        // Show today's status
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null, so screen readers skip the icon and rely on the
            // heading text.
            Icon(
                Icons.Rounded.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            Column {
                Text(
                    "Anda sudah absen hari ini",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
                Text(
                    "Status: ${todayAttendance.attendanceType?.getDescription() ?: "Hadir"}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
                // The note line appears only for a non-null footnote; an empty string would still
                // show the label with nothing after it.
                if (todayAttendance.footnote != null) {
                    Text(
                        "Catatan: ${todayAttendance.footnote}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
            }
        }
    }
}
