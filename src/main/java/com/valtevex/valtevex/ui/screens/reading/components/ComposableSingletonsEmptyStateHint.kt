/*
 * Holds shared composable lambdas. Four of them place a single Indonesian label Text in a
 * RowScope, as button content does, and two place a card composable as a LazyItemScope item.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val emptyStateHintConfirmText: @Composable RowScope.() -> Unit = @Composable {
    Text("Mengerti")
}

val helpMenuCloseText: @Composable RowScope.() -> Unit = @Composable {
    Text("Tutup")
}

/**
 * Both card items call their card with no arguments, so nothing from the list is passed in.
 */
val qualificationCardItem: @Composable LazyItemScope.() -> Unit = @Composable {
    QualificationCard()
}

val learningRecommendationCardItem: @Composable LazyItemScope.() -> Unit = @Composable {
    LearningRecommendationCard()
}

val sessionHistoryDeleteText: @Composable RowScope.() -> Unit = @Composable {
    Text("Hapus")
}

val sessionHistoryCancelText: @Composable RowScope.() -> Unit = @Composable {
    Text("Batal")
}
