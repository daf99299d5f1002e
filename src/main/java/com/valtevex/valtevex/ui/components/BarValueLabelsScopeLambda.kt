/*
 * Forwards its data and color to BarValueLabels, passing the size field as the animation progress.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class BarValueLabelsScopeLambda(
    private val data: List<ChartDataPoint>,
    private val size: Float,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        BarValueLabels(
            data = data,
            animationProgress = size,
            primaryColor = color,
        )
    }
}
