/*
 * Shows the outcome of a finished migration as a padded column: a bold heading, a divider, then
 * five icon-labelled rows that each display one count from the MigrationResult as text. It is
 * declared as a ColumnScope extension, so it can only be called from inside another column's
 * content. The order of the DataRow calls is the order the rows appear on screen.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.TaskAlt
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.MigrationResult

@Composable
internal fun ColumnScope.CompleteStepSummaryContent(result: MigrationResult) {
    // The 20dp padding wraps the whole block, and the 12dp spacing is placed between each pair of
    // children, including between the heading and the divider.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Ringkasan:",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold
        )
        HorizontalDivider()

        // Each count is passed to DataRow as a string built with toString(), with the icon first
        // and then the label. A count of 0 shows as "0".
        DataRow(Icons.Rounded.Person, "Siswa", result.studentsCount.toString())
        DataRow(Icons.Rounded.MenuBook, "Setoran", result.memorizationsCount.toString())
        DataRow(
            Icons.Rounded.TaskAlt,
            "Kehadiran Siswa",
            result.studentAttendancesCount.toString()
        )
        DataRow(
            Icons.Rounded.School,
            "Kehadiran Anda",
            result.memberAttendancesCount.toString()
        )
        DataRow(Icons.Rounded.Schedule, "Jadwal", result.schedulesCount.toString())
    }
}
