/*
 * Returns one lazy-list item that feeds the current values of the shared leaderboard states into
 * AttendanceTrendLeaderboardSection. Nullable values are normalised on the way in: a null hasMore
 * counts as false, and a null total counts as zero. Load-more requests start a coroutine from a
 * scope remembered by this item. That coroutine calls loadMoreLeaderboard with the repository, the
 * classroom id and the filter states. Because the section reads each state's value during
 * composition, any change to those states redraws the list, spinners and count.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.coroutines.launch

/**
 * The trend leaderboard item behind the ADVANCED_ANALYTICS gate. The same MutableState objects are
 * handed on, so the leaderboard's load-more writes are seen by the caller; onDismiss is not used
 * here. A tapped student is passed on by its id.
 */
internal fun LeaderboardPremiumContent(
    onUpgradeClick: () -> Unit,
    attendanceRepository: AttendanceRepository,
    classroomId: String,
    onNavigateToStudent: (String) -> Unit,
    onDismiss: () -> Unit,
    trendLeaderboard: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    isLoadingLeaderboard: MutableState<Boolean>,
    isLoadingMoreLeaderboard: MutableState<Boolean>,
    hasMoreLeaderboard: MutableState<Boolean?>,
    totalLeaderboardStudents: MutableState<Int?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>
): @Composable LazyItemScope.() -> Unit = {
    val scope = rememberCoroutineScope()
    PremiumGateBlurOverlay(
        feature = PremiumFeature.ADVANCED_ANALYTICS,
        onLockedClick = onUpgradeClick,
        title = "Peringkat Kehadiran",
        content = {
            AttendanceTrendLeaderboardSection(
                students = trendLeaderboard.value,
                isLoading = isLoadingLeaderboard.value,
                isLoadingMore = isLoadingMoreLeaderboard.value,
                hasMore = hasMoreLeaderboard.value == true,
                totalStudents = totalLeaderboardStudents.value ?: 0,
                onLoadMore = {
                    scope.launch {
                        // Receives the MutableState holders rather than their values. It can
                        // therefore read the period, semester and year selected when it runs, and
                        // write the list, flags and total in place. The scope comes from
                        // rememberCoroutineScope, so a load still running is cancelled when this
                        // item leaves composition.
                        loadMoreLeaderboard(
                            attendanceRepository, classroomId, isLoadingMoreLeaderboard, hasMoreLeaderboard,
                            selectedPeriod, selectedSemester, selectedYear, trendLeaderboard, totalLeaderboardStudents
                        )
                    }
                },
                onStudentClick = { onNavigateToStudent(it.studentId) }
            )
        }
    )
}
