/*
 * Stores every argument of one TrendAnalysisContent call so the composer can restart that call on
 * its own, replaying the same values and flags.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis

// Recomposes TrendAnalysisContent with the arguments and change flags captured from its last call.
class TrendAnalysisContentLambda(
    val analysis: ClassroomTrendAnalysis,
    val isEnabled: Boolean,
    val label: String?,
    val badgeCount: Int?,
    val entries: List<Any?>,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val total: Int,
    val onLoadMore: () -> Unit,
    val onDismiss: () -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. Only the first flag word gets its lowest bit set
        // to force a rerun, e.g. 6 becomes 7, while the second word, for later parameters, only
        // goes through updateChangedFlags.
        TrendAnalysisContent(analysis, isEnabled, label, badgeCount, entries, isLoading, isLoadingMore, hasMore, total, onLoadMore, onDismiss, composer, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags1))
    }
}
