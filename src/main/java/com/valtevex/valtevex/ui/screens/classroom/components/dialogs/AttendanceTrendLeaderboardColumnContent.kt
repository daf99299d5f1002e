/*
 * Builds the attendance ranking section: a header row with a trophy title and an info button, then
 * one of three bodies chosen from the loading flag and the list contents. The only state written
 * here is the shared showInfoSheet flag, which the info button sets to true; whoever owns that
 * MutableState must show the sheet and reset it. Row clicks and the load-more button only forward
 * to callbacks, so fetching more pages happens elsewhere and shows up through a new instance
 * carrying new values.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.LeaderboardItem

/**
 * Every field is an immutable snapshot read during invoke, so changed data only appears when the
 * caller builds a new instance.
 */
internal class AttendanceTrendLeaderboardColumnContent(
    private val isLoading: Boolean,
    private val leaderboard: List<AttendanceTrendLeaderboardEntry>,
    private val hasMore: Boolean,
    private val isLoadingMore: Boolean,
    private val totalStudents: Int,
    private val onLoadMore: () -> Unit,
    private val showInfoSheet: MutableState<Boolean>,
    private val onStudentClick: (AttendanceTrendLeaderboardEntry) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Column(modifier = Modifier.padding(vertical = 20.dp),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {
           Row(modifier = Modifier.fillMaxWidth()
              .padding(horizontal = 20.dp),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically) {
              Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                 verticalAlignment = Alignment.CenterVertically) {
                  Icon(imageVector = Icons.Rounded.EmojiEvents,
                     contentDescription = null,
                     modifier = Modifier.size(20.dp),
                     tint = MaterialTheme.colorScheme.primary)
                  Text(text = "Peringkat Kehadiran",
                     style = MaterialTheme.typography.titleMedium,
                     fontWeight = FontWeight.Bold)
              }
              IconButton(onClick = {
                  showInfoSheet.value = true
              },
                 modifier = Modifier.size(32.dp),
              ) {
                 androidx.compose.material3.Icon(imageVector = Icons.Rounded.Info,
                    contentDescription = "Informasi Metode Skoring",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(20.dp))
              }
           }
            Spacer(modifier = Modifier.height(12.dp))
            // Branches are tested in order, so isLoading wins even when a list is present: three
            // placeholder rows replace any existing entries.
            when {
                isLoading -> {
                    repeat(times = 3) {
                        AttendanceLeaderboardItemPlaceholder()
                    }
                }
                 // Reached only when not loading; an empty list shows a centred message and no
                 // load-more button, even if hasMore is true.
                 leaderboard.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxWidth()
                           .padding(32.dp),
                       contentAlignment = Alignment.Center) {
                       Text(text = "Belum ada data peringkat",
                          style = MaterialTheme.typography.bodyMedium,
                          color = MaterialTheme.colorScheme.onSurfaceVariant)
                   }

                }
                 else -> {
                    // Entries are drawn in list order and the rank shown comes from each entry, so
                    // nothing is sorted or renumbered here.
                    leaderboard.forEach {
                        LeaderboardItem(rank = it.rank,
                           name = it.studentName,
                           id = it.studentId,
                           value = "${it.attendanceRate.toInt()}%",
                           onClick = { _ -> onStudentClick(it) },
                           suffix = "",
                           subtitle = buildList {
                              if (it.sessionsAttended > 0) {
                                  add("${it.sessionsAttended}/${it.totalSessions} sesi")
                              }
                               if (it.monthsActive > 0) {
                                  add("${it.monthsActive} bln aktif")
                              }
                               if (it.score > 0f) {
                                  add("Skor: ${it.score.toInt()}")
                              }
                           }.joinToString(separator = " \u2022 "))

                    }
                      // The button stays while a page is loading even if hasMore has already
                      // turned false, and it is disabled then so onLoadMore cannot be fired again
                      // from it mid-load.
                      if (hasMore || isLoadingMore) {
                       Spacer(modifier = Modifier.height(8.dp))
                       // With 40 students and no load in progress the label reads "Lihat Semua (40
                       // siswa)"; the count is whatever totalStudents holds, not the number of
                       // rows shown.
                       ValtevexTextButton(text = if (isLoadingMore) {
                                 "Memuat..."
                             }else {
                                 "Lihat Semua ($totalStudents siswa)"
                             },
                          onClick = onLoadMore,
                          modifier = Modifier.fillMaxWidth()
                                 .padding(horizontal = 20.dp),
                          icon = Icons.Rounded.KeyboardArrowDown,
                          enabled = !isLoadingMore)
                   }

                }
            }

       }
    }
}
