/*
 * Shows a group's attendance leaderboard in a card and lets the user swap the partial list for the
 * full one. The list, the paging flags, the total count and the period selection all live in
 * MutableState objects passed in from outside. The card reads them while composing, and the load
 * coroutine writes back to them, which recomposes the card. A tap on a member sends that member's
 * id and name to onMemberClick.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.LeaderboardItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── In LazyColumn — uses LeaderboardItem composable from ui.components
internal class LeaderboardSectionItem(
    private val scope: CoroutineScope,
    private val attendanceRepository: AttendanceRepository,
    private val groupId: String,
    private val leaderboard: MutableState<List<MemberAttendanceLeaderboardEntry>>,
    private val onMemberClick: (String, String) -> Unit,
    private val hasMore: MutableState<Boolean>,
    private val isLoadingMore: MutableState<Boolean>,
    private val totalCount: MutableState<Int>,
    private val selectedPeriod: MutableState<String>,
    private val selectedSemester: MutableState<Int>,
    private val selectedYear: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        ValtevexCard {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each entry's attendanceRate is cut down with toInt, so 87.9 shows as "87%". Each
                // row's click lambda is remembered per entry and callback, so it is rebuilt only
                // when one of those changes. The String that LeaderboardItem passes back is
                // ignored, and the id and name come from the entry.
                leaderboard.value.forEach { entry ->
                    LeaderboardItem(
                        rank = entry.rank,
                        name = entry.memberName,
                        id = entry.memberId,
                        value = "${entry.attendanceRate.toInt()}%",
                        suffix = "",
                        subtitle = "${entry.totalPresent}/${entry.totalSessions} sesi",
                        onClick = remember(onMemberClick, entry) {
                            { _: String ->
                                onMemberClick(entry.memberId, entry.memberName)
                            }
                        }
                    )
                }
                // The button stays visible while a load runs, even if hasMore has changed. It
                // disappears only once both flags are false.
                if (hasMore.value || isLoadingMore.value) {
                    Spacer(Modifier.height(8.dp))
                    val isLoading = isLoadingMore.value
                    val label =
                        if (isLoading) "Memuat..." else "Lihat Semua (${totalCount.value} anggota)"

                    ValtevexTextButton(
                        text = label,
                        onClick = remember(
                            scope,
                            attendanceRepository,
                            groupId
                        ) {
                            {
                                // The remember keys leave out the selected period, semester, year
                                // and totalCount. This is safe because those are read through
                                // their .value when the click launches the coroutine, so every
                                // click uses their current values.
                                scope.launch {
                                    isLoadingMore.value = true
                                    // The two bounds come from the selection. Semester 2 passes 7
                                    // and 12, semester 1 passes 1 and 6, and any period other than
                                    // "semester" passes 1 and 12. The limit is set to totalCount
                                    // so the whole list is requested at once.
                                    attendanceRepository.getGroupMemberAttendanceLeaderboardRange(
                                        groupId,
                                        selectedYear.value,
                                        if (selectedPeriod.value == "semester" && selectedSemester.value == 2) 7 else 1,
                                        if (selectedPeriod.value == "semester" && selectedSemester.value == 1) 6 else 12,
                                        limit = totalCount.value
                                    ).onSuccess { fullList ->
                                        leaderboard.value = fullList.leaderboard
                                        hasMore.value = false
                                    }.also {
                                        // This runs on both success and failure, so the loading
                                        // label always clears. A failure leaves the leaderboard
                                        // and hasMore as they were, so the button can be pressed
                                        // again.
                                        isLoadingMore.value = false
                                    }
                                }
                                // Without this, the lambda would return the Job from launch
                                // instead of Unit.
                                Unit
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 20.dp)
                    )
                }
            }
        }
    }
}
