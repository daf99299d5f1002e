/*
 * Runs TrendLeaderboardSection as a composable lambda body, using leaderboard state captured at
 * construction, and skips it when the caller reports no change.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.Composer

// Leaderboard part of TrendAnalysisContent.
class TrendAnalysisContentLeaderboardLambda(
    val trendLeaderboard: List<Any?>,
    val isLoadingLeaderboard: Boolean,
    val isLoadingMoreLeaderboard: Boolean,
    val hasMoreLeaderboard: Boolean,
    val totalLeaderboardStudents: Int,
    val onLoadMore: () -> Unit
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Flags of 0 leave TrendLeaderboardSection to compare its own arguments.
          TrendLeaderboardSection(trendLeaderboard, isLoadingLeaderboard, isLoadingMoreLeaderboard, hasMoreLeaderboard, totalLeaderboardStudents, onLoadMore, composer, 0)
        } else {
          // Reuses the section's earlier output.
          composer.skipToGroupEnd()
        }
    }
}
