/*
 * Captures a recalculated trend and a comparison text, and its composable invoke operator draws
 * TrendPerformanceCard from them, so callers can call the instance like a function.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.TrendAnalysisData
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendPerformanceCard

// ==================== Composable Lambda Wrappers ====================

internal class TrendPerformanceCardLambda(
    private val recalculatedTrend: TrendAnalysisData,
    private val comparisonInfo: String
) {
    @Composable
    operator fun invoke() {
        TrendPerformanceCard(
            recalculatedTrend,
            comparisonInfo
        )
    }
}
