/*
 * Renders a read-only summary of a MigrationPreview: a heading, a divider, six rows that each pair
 * an icon and label with one count from the preview, and an optional team block at the end. The
 * preview is fixed when the class is built, and Content reads it on each composition. Content is
 * an extension on ColumnScope, so a caller must invoke it from inside its own Column.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.TaskAlt
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MigrationPreview

/**
 * The preview is a private val, so showing different counts means building a new instance with a
 * new preview.
 */
class PreviewStepContent(private val preview: MigrationPreview) {

    @Composable
    fun ColumnScope.Content() {
        // spacedBy(12.dp) puts the same 12dp gap between every child, including the dividers, so
        // no row sets its own spacing.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Data yang akan dimigrasi:",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface
            )

            HorizontalDivider()

            // Each count is passed to DataRow as text via toString. Rows are never hidden, so a
            // zero count still shows as "0".
            DataRow(
                icon = Icons.Rounded.Person,
                label = "Siswa",
                value = preview.studentsCount.toString()
            )
            DataRow(
                icon = Icons.Rounded.MenuBook,
                label = "Setoran Hafalan",
                value = preview.memorizationsCount.toString()
            )
            DataRow(
                icon = Icons.Rounded.TaskAlt,
                label = "Kehadiran Siswa",
                value = preview.studentAttendancesCount.toString()
            )
            DataRow(
                icon = Icons.Rounded.School,
                label = "Kehadiran Anda",
                value = preview.userAttendancesCount.toString()
            )
            DataRow(
                icon = Icons.Rounded.Schedule,
                label = "Jadwal",
                value = preview.schedulesCount.toString()
            )
            DataRow(
                icon = Icons.Rounded.CalendarMonth,
                label = "Juz Selesai",
                value = preview.completedZiyadahCount.toString()
            )

            // The team block appears only when teamInfo is non-null. Its divider is inside the
            // let, so no trailing divider appears when there is no team.
            preview.teamInfo?.let { teamInfo ->
                HorizontalDivider()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null because the two Text lines beside the icon
                    // already carry the team details.
                    Icon(
                        imageVector = Icons.Rounded.Groups,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Grup: ${teamInfo.teamName}",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // The role collapses to two values, Admin or Member. For example,
                        // membersCount 5 with isAdmin false shows "5 anggota • Member".
                        Text(
                            text = "${teamInfo.membersCount} anggota • ${if (teamInfo.isAdmin) "Admin" else "Member"}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
    }
}
