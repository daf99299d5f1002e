/*
 * Holds a trend analysis and a classId, and when invoked as a composable draws one of two cards
 * built from that analysis.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.AlertsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.RecommendationsCard

internal class TrendAlertsAndRecommendationsLambda(
    private val trendAnalysis: ClassroomTrendAnalysis,
    private val classId: Int
) {
    // classId 0 and 1 show the alerts card, any other value the recommendations card
    @Composable
    operator fun invoke() {
        // Each call reads only one list of the analysis: classId 1 shows the alerts and ignores
        // the recommendations, while classId 5 does the reverse.
        when (classId) {
            0, 1 -> AlertsCard(trendAnalysis.alerts)
            else -> RecommendationsCard(trendAnalysis.recommendations)
        }
    }
}
