/*
 * Renders a section that ranks classrooms by attendance, as a content block placed into a column.
 * The caller supplies the summaries and a loading flag once, at construction. invoke then draws a
 * header with an optional count badge. Below the header it shows exactly one of three states:
 * loading placeholders, an empty message, or one leaderboard row per summary with a truncated
 * percentage and a students/sessions subtitle.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.components.LeaderboardItem

/**
 * Implements the column-scoped composable function type, so an instance can be passed wherever
 * such content is expected. Both fields are read-only, so showing new data means creating a new
 * instance.
 */
internal class ClassroomAttendanceRankingSectionContent(
    private val classrooms: List<GroupClassroomAttendanceSummary>,
    private val isLoading: Boolean
): @Composable (ColumnScope) -> Unit{
    @Composable
    override fun invoke(data: ColumnScope) {
        // The ColumnScope receiver is applied, but the body immediately opens its own Column, so
        // the layout inside comes from that inner Column.
        data.apply {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Header
                Row(
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.School,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = "Peringkat Per Kelas",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Taking all remaining row width with weight pushes the count badge to the far
                    // end of the header.
                    Spacer(modifier = Modifier.weight(1f))
                    // The badge depends only on the list, not on isLoading, so it can also appear
                    // while placeholders are shown. With five summaries it reads "5 kelas".
                    if (classrooms.isNotEmpty()) {
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.primaryContainer,
                        ) {
                            Text(
                                text = "${classrooms.size} kelas",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onPrimaryContainer
                            )
                        }
                    }
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Branches are checked in order, so loading wins over data. While isLoading is
                    // true, placeholders replace any rows passed in, and the empty message only
                    // appears once loading is false.
                    when {
                        isLoading -> {
                            // Three fixed-size placeholder rows stand in for the list, however
                            // many classrooms later arrive.
                            repeat(3) {
                                ValtevexTextPlaceholder(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 20.dp, vertical = 12.dp)
                                        .height(48.dp)
                                )
                            }
                        }

                        classrooms.isEmpty() -> {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(32.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.School,
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                                Text(
                                    text = "Belum ada data kelas",
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                        else -> {
                            // Rows follow the list order as given. The shown rank comes from each
                            // summary's rank field, not from its position, so sorting is left to
                            // whoever builds the list.
                            classrooms.forEach { room ->
                                // Rate truncated to one decimal place
                                val score = "${(room.averageAttendanceRate * 10).toInt() / 10.0}%"
                                // Both entries are non-null strings, so both always appear, joined
                                // by a bullet, for example "30 siswa • 12/15 sesi".
                                val subtitle = listOfNotNull(
                                    "${room.totalStudents} siswa",
                                    "${room.totalPresentSessions}/${room.totalSessions} sesi"
                                ).joinToString(" \u2022 ")
                                // The suffix is empty because the score already ends with a
                                // percent sign. The remembered click handler ignores its argument,
                                // so tapping a row does nothing.
                                LeaderboardItem(
                                    rank = room.rank,
                                    name = room.classroomName,
                                    id = room.classroomId,
                                    subtitle = subtitle,
                                    value = score,
                                    suffix = "",
                                    onClick = remember { { _: String -> } }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
