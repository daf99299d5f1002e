/*
 * Chooses the chart body from classId: 0 draws a line chart of the points, and any other value
 * draws a bar chart. Both use the given color.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ChartContentScopeLambda(
    private val classId: Int,
    private val data: List<ChartDataPoint>,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                LineChartContent(
                    points = data,
                    color = color,
                )
            }

            else -> {
                BarChartContent(
                    points = data,
                    color = color,
                )
            }
        }
    }
}
