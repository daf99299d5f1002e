/*
 * Loads one month's point ranking for a group and draws it as a collapsible leaderboard, with a
 * detail block for the chosen student. A LaunchedEffect keyed on group, year and month fetches the
 * list into local state and resets the caller's selection. The layout then shows placeholders, an
 * empty message or the rows, depending on the two loading flags and that list. Selection,
 * expansion and the detail-loading flag are MutableState objects passed in, so the caller sees
 * every change made here.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.LeaderboardItem
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Students of the group ranked by points for one month, fetched here for the group, year and
 * month given. Three rows show until expanded; tapping a row selects that student, whose details
 * show below the list with a link to the student's report. Drawn inside the caller's card.
 */
@Composable
fun ColumnScope.GroupPointTrendCard(
    isLoading: Boolean,
    scope: CoroutineScope,
    repository: MemorizationRepository,
    groupId: String,
    year: Int,
    month: Int,
    selectedPerformer: MutableState<GroupTopPerformer?>,
    onReportClick: (String) -> Unit,
    isDetailLoading: MutableState<Boolean>,
    isExpanded: MutableState<Boolean>,
    selectedIndex: MutableState<Int>
) {
    // Remembered without keys, so the list lives as long as this card stays in composition. The
    // caller's selectedPerformer can therefore point at a student from an older list until the
    // next load finishes.
    val performers = remember { mutableStateOf<List<GroupTopPerformer>>(emptyList()) }

    // Reloads for every month or year; the selection moves to the first student of the new list.
    LaunchedEffect(groupId, year, month) {
        launch {
            // While this is true, the body shows placeholders instead of rows. It is set back to
            // false after either a success or a failure.
            isDetailLoading.value = true
            // Asks only for the first page of ten students, so the expanded list can show no more
            // than the students this call returns.
            repository.getGroupTopPerformersV2(groupId, year, month, limit = 10, offset = 0)
                .onSuccess { list ->
                    performers.value = list
                    // Index 0 and firstOrNull stay in step. For an empty list the index is still
                    // 0, but the performer is null.
                    selectedIndex.value = 0
                    selectedPerformer.value = list.firstOrNull()
                }
                .onFailure { e ->
                    ensureActive()
                    // Reached only while the effect is still active, because ensureActive throws
                    // once it has been cancelled by a key change. A load cancelled that way does
                    // not clear the list or the selection.
                    println("❌ GroupPointTrendCard: Failed to load performers: ${e.message}")
                    performers.value = emptyList()
                    selectedPerformer.value = null
                }
            isDetailLoading.value = false
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Tren Poin Santri", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)

        // The caller's isLoading and this card's own fetch flag both lead to the same three
        // placeholder bars.
        if (isLoading || isDetailLoading.value) {
            repeat(3) { ValtevexTextPlaceholder(200.dp, 20.dp) }
        } else if (performers.value.isEmpty()) {
            Text("Belum ada poin pada bulan ini", style = MaterialTheme.typography.bodyMedium)
        } else {
            // take(3) keeps the start of the list, so forEachIndexed gives the same indices in
            // both the collapsed and the expanded view. This keeps selectedIndex consistent with
            // positions in performers.
            val shown = if (isExpanded.value) performers.value else performers.value.take(3)
            // The rank comes from the data, not from the index. toInt drops any fraction of the
            // points, so 12.9 shows as 12.
            shown.forEachIndexed { index, performer ->
                LeaderboardItem(
                    rank = performer.rank,
                    name = performer.studentName,
                    id = performer.studentId,
                    value = "${performer.totalPoints.toInt()}",
                    suffix = "poin",
                    subtitle = performer.classroomName,
                    onClick = {
                        selectedIndex.value = index
                        selectedPerformer.value = performer
                    }
                )
            }
            // With seven students loaded, the collapsed view shows three and the button switches
            // to all seven. With three or fewer students, the button is hidden.
            if (performers.value.size > 3) {
                ValtevexTextButton(
                    text = if (isExpanded.value) "Tampilkan lebih sedikit" else "Tampilkan semua",
                    onClick = { isExpanded.value = !isExpanded.value }
                )
            }

            // Shown only while a student is selected. The selection becomes null after a failed
            // load.
            selectedPerformer.value?.let { performer ->
                Text(performer.studentName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                Text(
                    "${performer.classroomName} • ${performer.totalPoints.toInt()} poin • kualitas ${performer.qualityScore}",
                    style = MaterialTheme.typography.bodyMedium
                )
                ValtevexTextButton(text = "Lihat laporan", onClick = { onReportClick(performer.studentId) })
            }
        }
    }
}
