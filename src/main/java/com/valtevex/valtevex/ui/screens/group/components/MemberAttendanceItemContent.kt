/*
 * Draws one row of a member attendance list: a person avatar, the member's name, a status line and
 * a trailing icon. The status line and the trailing icon both come from the optional attendance
 * record. With no record, the row shows a not-yet-recorded text and an edit icon. With a record,
 * it shows the type description, a time label when one is available, and the type's own icon.
 * Members whose role is ADMIN get an extra label under the status. The class only reads its
 * constructor values and keeps no state.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.ui.theme.icon

/**
 * Member attendance list item content.
 */
class MemberAttendanceItemContent(
  private val attendance: MemberAttendance?,
  private val contentColor: Color,
  private val member: Member
) {
    /**
     * Content needs a ColumnScope receiver even though it builds a Row, so callers must invoke it
     * from inside a column-like container.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .then(
                        if (attendance != null) {
                            Modifier.clip(CircleShape)
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                    // The avatar always shows the same person icon tinted with contentColor,
                    // whether or not an attendance record exists.
                    Icon(
                        imageVector = Icons.Rounded.Person,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = contentColor
                    )
            }

            // Member info
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = member.displayName,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold
                )

                val statusText = if (attendance != null) {
                    // The schedule's label takes priority over the record's own timeLabel, and the
                    // label is empty only when both are null. For example, a null schedule with
                    // timeLabel "08:00" gives "08:00".
                    val scheduleLabel = attendance.schedule?.timeLabel ?: attendance.timeLabel ?: ""
                    // A record with a null attendanceType shows "Hadir" as text, while the
                    // trailing icon for the same record falls back to Edit.
                    val typeText = attendance.attendanceType?.getDescription() ?: "Hadir"
                    // For example, type text "Hadir" with label "08:00" yields "Hadir • 08:00",
                    // and an empty label leaves just "Hadir".
                    if (scheduleLabel.isNotEmpty()) {
                        "$typeText • $scheduleLabel"
                    } else {
                        typeText
                    }
                } else {
                    "Belum absen"
                }

                Text(
                    text = statusText,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onBackground
                )

                // Admin badge
                if (member.role == MemberRole.ADMIN) {
                    // The label appears only for MemberRole.ADMIN. Other roles get no third line,
                    // so row height can differ by role.
                    Text(
                        text = "Admin",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // Attendance type icon, or edit icon when not yet recorded
            val editIcon = if (attendance != null) {
                // An existing record without an attendanceType falls back to the edit icon.
                attendance.attendanceType?.icon() ?: androidx.compose.material.icons.Icons.Rounded.Edit
            } else {
                androidx.compose.material.icons.Icons.Rounded.Edit
            }
            
            // Unlike the avatar, this icon has no size modifier, so it keeps Icon's default size.
            Icon(
                imageVector = editIcon,
                contentDescription = null,
                tint = contentColor
            )
        }
    }
}
