/*
 * Captures a trend analysis, a period type string and an optional semester, and its composable
 * invoke operator passes all three unchanged to TrendChartCard.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendChartCard

internal class TrendChartCardLambda(
    private val trendAnalysis: ClassroomTrendAnalysis,
    private val periodType: String,
    private val selectedSemester: Int?
) {
    @Composable
    operator fun invoke() {
        // selectedSemester can be null and is passed on as is.
        TrendChartCard(
            trendAnalysis,
            periodType,
            selectedSemester
        )
    }
}
