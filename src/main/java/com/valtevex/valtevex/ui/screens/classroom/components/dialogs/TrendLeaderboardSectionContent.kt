/*
 * Draws the leaderboard card of a trend sheet: a header row with a title and an info button,
 * followed by a body that shows exactly one of three states. Loading is checked first, so three
 * placeholders appear whenever isLoading is true, even if a list is already present. Otherwise an
 * empty list shows a message, and a non-empty list shows one LeaderboardItem per entry plus an
 * optional load-more button. The caller owns all state: the info button only writes true into the
 * showInfoSheet state it was given, and loading more is delegated through the onLoadMore callback.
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
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.EmojiEvents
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
import com.valtevex.valtevex.shared.model.TrendLeaderboardEntry
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.LeaderboardItem

// Card content of the leaderboard section in the point trend bottom sheet
@Composable
internal fun ColumnScope.TrendLeaderboardSectionContent(
        isLoading: Boolean,
        leaderboard: List<TrendLeaderboardEntry>,
        hasMore: Boolean,
        isLoadingMore: Boolean,
        totalStudents: Int,
        onLoadMore: () -> Unit,
        showInfoSheet: MutableState<Boolean>
) {
    // The outer column has no horizontal padding, so list items can span the full card width,
    // while the header and the button each add their own 20dp side padding.
    Column(
            modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        // Section header
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                        imageVector = Icons.Rounded.EmojiEvents,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.primary
                )
                Text(
                        text = "Peringkat Siswa",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                )
            }
            // The click only flips the caller-owned state to true; nothing here sets it back to
            // false, so the caller must reset it when its sheet closes.
            IconButton(
                    onClick = { showInfoSheet.value = true },
                    modifier = Modifier.size(32.dp)
            ) {
                Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = "Informasi Peringkat",
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The order of checks matters: if the empty check came first, a load that has not yet
        // returned data would show the no-data message instead of the placeholders.
        if (isLoading) {
            // Loading placeholders
            repeat(3) {
                // The count of three is fixed and does not depend on how many entries will
                // eventually load.
                LeaderboardItemPlaceholder()
            }
        } else if (leaderboard.isEmpty()) {
            Box(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                    contentAlignment = Alignment.Center
            ) {
                Text(
                        text = "Belum ada data peringkat",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                )
            }
        } else {
            // Items keep the list's order and use each entry's own rank field, so the ranks shown
            // come from the data rather than from list position. toInt() drops any fraction, so a
            // total of 12.7 shows as "12 poin".
            leaderboard.forEach { entry ->
                LeaderboardItem(
                        rank = entry.rank,
                        name = entry.studentName,
                        id = entry.studentId,
                        value = entry.totalPoints.toInt().toString(),
                        suffix = "poin",
                        subtitle = run {
                            // Only strictly positive values add a part. For example, ziyadah 30,
                            // murojaah 0, quality 85.6 and 3 active months give "Z: 30 • Q: 85% •
                            // 3 bln aktif".
                            val parts = mutableListOf<String>()
                            if (entry.ziyadahPoints > 0) {
                                parts.add("Z: ${entry.ziyadahPoints.toInt()}")
                            }
                            if (entry.murojaahPoints > 0) {
                                parts.add("M: ${entry.murojaahPoints.toInt()}")
                            }
                            if (entry.averageQualityPercent > 0) {
                                parts.add("Q: ${entry.averageQualityPercent.toInt()}%")
                            }
                            if (entry.monthsActive > 0) {
                                parts.add("${entry.monthsActive} bln aktif")
                            }
                            parts.joinToString(" • ")
                        }
                )
            }

            // Load More / View All button
            if (hasMore || isLoadingMore) {
                Spacer(modifier = Modifier.height(8.dp))
                // The button also stays visible while isLoadingMore is true, even if hasMore is
                // already false, so the "Memuat..." label stays on screen during a load. Disabling
                // it during that time stops this button from calling onLoadMore again mid-load.
                // The label shows totalStudents, the full student count, not the number of entries
                // loaded so far.
                ValtevexTextButton(
                        text = if (isLoadingMore) "Memuat..." else "Lihat Semua ($totalStudents siswa)",
                        onClick = onLoadMore,
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 0.dp),
                        icon = Icons.Rounded.KeyboardArrowDown,
                        enabled = !isLoadingMore
                )
            }
        }
    }
}
