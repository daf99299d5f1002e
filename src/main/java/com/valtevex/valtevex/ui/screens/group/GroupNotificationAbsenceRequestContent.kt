/*
 * Draws the body of one absence permission request as a full-width column padded by 12 dp, holding
 * two rows. The first row pairs a schedule icon with the schedule's time label, and the second
 * pairs a calendar icon with the absence date.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

/**
 * The request is a private val read on each composition, so showing a different request needs a
 * new instance.
 */
class GroupNotificationAbsenceRequestContent(
    private val request: AbsencePermissionRequest
) {
    /**
     * Because this is an operator, callers write instance(scope) from inside a column's content.
     * The rows then draw inside this function's own Column, which places 4 dp between them.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With a null content description, screen readers skip the icon and read only the
                // text beside it.
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // If schedule is null, or its timeLabel is null, the literal "Jadwal" is shown in
                // place of a time.
                Text(
                    text = request.schedule?.timeLabel ?: "Jadwal",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.CalendarToday,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // The date string is shown exactly as stored, with no formatting here.
                Text(
                    text = request.absenceDate,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
