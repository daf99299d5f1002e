/*
 * Holds leaderboard values and callbacks in an object whose invoke renders
 * AttendanceTrendLeaderboardSection, passing leaderboard as students and every other value under
 * the same name.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry

internal class AttendanceTrendLeaderboardSectionLambda(
    private val leaderboard: List<AttendanceTrendLeaderboardEntry>,
    private val isLoading: Boolean,
    private val hasMore: Boolean,
    private val isLoadingMore: Boolean,
    private val totalStudents: Int,
    private val onLoadMore: () -> Unit,
    private val onStudentClick: (AttendanceTrendLeaderboardEntry) -> Unit,
) {
    @Composable
    operator fun invoke() {
        AttendanceTrendLeaderboardSection(
           students = leaderboard,
           isLoading = isLoading,
           hasMore = hasMore,
           isLoadingMore = isLoadingMore,
           totalStudents = totalStudents,
           onLoadMore = onLoadMore,
           onStudentClick = { onStudentClick(it) }
       )
    }
}
