/*
 * Renders a ranking card for a group's students and loads more rows from the repository when the
 * user asks for them. All state lives in MutableState holders supplied by the caller. This
 * composable reads them to pick one of three bodies: placeholder rows while loading, an empty
 * message, or the ranked list. The load-more handler writes the holders back after each fetch.
 * Fetching runs in the caller's CoroutineScope and uses the current list length as the offset, so
 * rows must be appended in order. The list is held to at most 50 entries, after which paging stops
 * and a notice replaces the button.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.components.LeaderboardItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Kartu peringkat siswa: header, daftar peringkat, dan tombol muat lebih banyak (maksimal 50 siswa).
 */
@Composable
internal fun GroupRankingCardContent(
    scope: CoroutineScope,
    repository: MemorizationRepository,
    groupId: String,
    dataYear: Int,
    monthRange: Pair<Int, Int>,
    topPerformers: androidx.compose.runtime.MutableState<List<GroupTopPerformer>>,
    isLoadingPerformers: androidx.compose.runtime.MutableState<Boolean>,
    onNavigateToStudent: ((String) -> Unit)?,
    hasMoreData: androidx.compose.runtime.MutableState<Boolean>,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    lastRank: androidx.compose.runtime.MutableState<Int?>
) {
    ValtevexCard {
        // Header Peringkat
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                imageVector = Icons.Rounded.EmojiEvents,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                "Peringkat Siswa 50 Teratas",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes the leftover width, which pushes the count badge to the
            // right edge of the header.
            Spacer(modifier = Modifier.weight(1f))
            // The badge counts the rows currently held, so 20 rows show "Top 20". It is hidden
            // while the list is empty.
            if (topPerformers.value.isNotEmpty()) {
                Surface(
                    color = MaterialTheme.colorScheme.primaryContainer,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text(
                        "Top ${topPerformers.value.size}",
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                    )
                }
            }
        }


        // The loading flag is checked first, so placeholders replace the list even when rows from
        // an earlier load are present.
        if (isLoadingPerformers.value) {
            // Shows a fixed five placeholder rows, whatever number of results eventually arrives.
            repeat(5) {
                ValtevexTextPlaceholder(
                    modifier = Modifier.padding(16.dp).fillMaxWidth().height(60.dp)
                )
            }
        } else if (topPerformers.value.isEmpty()) {
            // Reached only when loading has finished and the list holds no rows.
            Column(
                modifier = Modifier.fillMaxWidth().padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    Icons.Rounded.EmojiEvents,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    "Belum ada data peringkat", 
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    "Peringkat akan muncul setelah ada siswa yang mengumpulkan poin",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // Items
            topPerformers.value.forEach { student ->
                LeaderboardItem(
                    rank = student.rank,
                    name = student.studentName,
                    id = student.studentId,
                    value = "${student.totalPoints.toInt()}",
                    suffix = "poin",
                    subtitle = student.classroomName,
                    onClick = onNavigateToStudent
                )
            }

            // Load More (Maksimal 50 teratas)
            if (hasMoreData.value && topPerformers.value.size < 50) {
                // While a page is loading, the spinner takes the button's place, so the button
                // cannot be tapped until the flag is cleared below.
                if (isLoadingMore.value) {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                    }
                } else {
                    // The offset sent to the repository is the list size read when the coroutine
                    // runs. Any change to the list before then shifts which rows are requested.
                    ValtevexTextButton(
                        text = "Muat Lebih Banyak",
                        onClick = {
                            if (isLoadingMore.value) return@ValtevexTextButton
                            // While this is true, taps are ignored and the spinner replaces the
                            // button, so a second tap cannot start a parallel load with the same lastRank.
                            isLoadingMore.value = true
                            scope.launch {
                                // Requests the next page of 10 rows after the rows already
                                // shown. The page size must stay in step with the it.size == 10
                                // check below.
                                repository.getGroupTopPerformersRange(groupId, dataYear, monthRange.first, monthRange.second, 10, topPerformers.value.size)
                                    .onSuccess { 
                                        // Loaded rows are appended to the ones already shown.
                                        val newPerformers = topPerformers.value + it
                                        
                                        // Limit to 50 max
                                        if (newPerformers.size >= 50) {
                                            // For example, 40 rows shown plus a page of 10 gives
                                            // 50, and 45 shown plus a page of 10 gives 55, cut to
                                            // the first 50. In either case paging ends here.
                                            topPerformers.value = newPerformers.take(50)
                                            // Clearing this hides the button. Because the size is
                                            // now 50, the 50-row notice below shows instead.
                                            hasMoreData.value = false
                                        } else {
                                            topPerformers.value = newPerformers
                                            // A short page means the ranking is exhausted. With 30
                                            // shown and 7 returned, the list holds 37 and the
                                            // button disappears without the 50-row notice
                                            // appearing.
                                            hasMoreData.value = it.size == 10
                                            // An empty page adds nothing and leaves lastRank as it
                                            // was.
                                            if (it.isNotEmpty()) {
                                                // Records the rank of the last fetched row. On the
                                                // capped branch above, lastRank is left unchanged.
                                                lastRank.value = it.last().rank
                                            }
                                        }
                                    }
                                // Runs after the request returns, whether or not onSuccess fired.
                                // A failed fetch therefore leaves the list unchanged and brings
                                // the button back for a retry.
                                isLoadingMore.value = false
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        icon = Icons.Rounded.KeyboardArrowDown
                    )
                }
            } else if (topPerformers.value.size >= 50) {
                // Shown only when the list has reached the cap, whether or not hasMoreData is
                // still true.
                Text(
                    "Menampilkan maksimal 50 siswa teratas",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(16.dp)
                )
            }
        }
    }
}
