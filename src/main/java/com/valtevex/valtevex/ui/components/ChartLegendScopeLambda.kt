/*
 * Passes its three values to ChartLegend, in order, as min, avg and max.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable

internal class ChartLegendScopeLambda(
    private val first: Float,
    private val second: Float,
    private val third: Float,
) {
    @Composable
    operator fun invoke() {
        ChartLegend(
            min = first,
            avg = second,
            max = third,
        )
    }
}
