/*
 * Top-level composable lambdas and references for the feedback history screen. Because they are
 * top-level vals, each is created once and the same instance can be passed as slot content from
 * every call site. The loading item ignores its index and draws one full-width 120 dp placeholder
 * for each row.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder

internal val feedbackHistoryTitleSingleton = FeedbackHistoryTitleLambda

// Placeholder row shown for each item while the history is loading
val feedbackHistoryLoadingItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    ValtevexPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
    )
}

internal val feedbackHistorySpacerSingleton = FeedbackHistorySpacerLambda

/**
 * Row-scoped so it fits a Material3 button's content slot; it renders only the fixed text.
 */
val feedbackHistoryCloseLabel: @Composable RowScope.() -> Unit = {
    Text("Tutup")
}
