/*
 * Stores the arguments of one TrendLeaderboardSection call so the composer can restart that call
 * on its own with the same values.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes TrendLeaderboardSection with the arguments and change flags captured from its last call.
class TrendLeaderboardSectionLambda(
    val entries: List<Any?>,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val total: Int,
    val onLoadMore: () -> Unit,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Ignores the incoming changed value and sets the lowest flag bit so the restart always
        // runs, e.g. 4 becomes 5.
        TrendLeaderboardSection(entries, isLoading, isLoadingMore, hasMore, total, onLoadMore, composer, updateChangedFlags(changedFlags or 1))
    }
}
