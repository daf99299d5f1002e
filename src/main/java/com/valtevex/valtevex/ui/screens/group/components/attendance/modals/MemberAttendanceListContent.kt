/*
 * Fills a lazy list for the member attendance view in a fixed order: controls first, then the
 * overall, breakdown and needs-attention sections when analytics are loaded, then the leaderboard
 * header, then either an empty placeholder or one ranked card per loaded entry, and finally a
 * load-more row. Every field except groupId, the callbacks and the scope is a MutableState shared
 * with launchMemberAttendanceLoad. The load-more row calls that function with these same states
 * and with reset set to false.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import kotlinx.coroutines.CoroutineScope
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry

internal class MemberAttendanceListContent(
    private val analytics: MutableState<GroupMemberAttendanceAnalytics?>,
    private val onMemberSelected: Function2<String, String, Unit>,
    private val leaderboardHeaderState: MutableState<Boolean>,
    private val leaderboard: MutableState<List<MemberAttendanceLeaderboardEntry>>,
    private val hasMore: MutableState<Boolean>,
    private val isLoadingMore: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val getAnalytics: suspend (String, Int, Int) -> Result<GroupMemberAttendanceAnalytics>,
    private val groupId: String,
    private val getLeaderboard: suspend (String, Int, Int, Int, Int) -> Result<MemberAttendanceLeaderboard>,
    private val isLoading: MutableState<Boolean>,
    private val currentOffset: MutableState<Int>,
    private val errorMessage: MutableState<String?>,
    private val selectedYear: MutableState<Int>,
    private val selectedMonth: MutableState<Int>,
    private val totalLeaderboardCount: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope): Unit {
        p1.item { MemberAttendanceControls() }

        // The value is read once into a local so the item lambdas can rely on a non-null analytics
        // object, since a MutableState property cannot be smart-cast.
        val currentAnalytics = analytics.value
        if (currentAnalytics != null) {
            p1.item { MemberAttendanceOverallAnalytics(currentAnalytics) }
            p1.item { MemberAttendanceBreakdown(currentAnalytics) }

            // When no members need attention, the section is left out entirely rather than shown
            // empty.
            if (currentAnalytics.membersNeedingAttention.isNotEmpty()) {
                p1.item { MemberAttendanceNeedsAttention(
                    currentAnalytics,
                    onMemberSelected
                ) }
            }
        }

        p1.item { MemberAttendanceLeaderboard(leaderboardHeaderState) }

        // Count, key and content all index into this one snapshot, so they stay in agreement with
        // each other.
        val currentLeaderboard = leaderboard.value
        if (currentLeaderboard.isEmpty()) {
            p1.item { MemberAttendanceEmptyLeaderboard() }
        } else {
            // Keys must be unique in a lazy list, so each non-null memberId should occur only
            // once. An entry without an id falls back to its position; for example, index 4 gets
            // the key rank_4.
            p1.items(
                count = currentLeaderboard.size,
                key = { index -> currentLeaderboard[index].memberId ?: "rank_$index" },
                contentType = { null }
            ) { index ->
                val member = currentLeaderboard[index]
                // Rank is the 1-based position in the loaded list, so indexes 0 to 2 (ranks 1 to
                // 3) are highlighted. A null name shows as an empty string, and a tap on an entry
                // with no memberId does nothing.
                MemberAttendanceCard(
                    name = member.memberName ?: "",
                    progress = member.attendanceRate,
                    present = member.totalPresent,
                    absent = member.totalAbsent,
                    rank = (index + 1),
                    highlighted = index < 3,
                    compact = false,
                    onClick = {
                        val memberId = member.memberId
                        if (memberId != null) onMemberSelected(
                            memberId,
                            member.memberName ?: ""
                        )
                    }
                )
            }

            // Offer the next page only while more entries exist and none are being fetched.
            if (hasMore.value && !isLoadingMore.value) {
                p1.item { MemberAttendanceLoadMoreItem({
                    scope.launchMemberAttendanceLoad(
                        reset = false,
                        getAnalytics = getAnalytics,
                        groupId = groupId,
                        getLeaderboard = getLeaderboard,
                        isLoading = isLoading,
                        currentOffset = currentOffset,
                        leaderboard = leaderboard,
                        isLoadingMore = isLoadingMore,
                        errorMessage = errorMessage,
                        selectedYear = selectedYear,
                        selectedMonth = selectedMonth,
                        analytics = analytics,
                        totalLeaderboardCount = totalLeaderboardCount,
                        hasMore = hasMore,
                    )
                }) }
            }
        }
    }
}
