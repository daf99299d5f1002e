/*
 * Maps values linearly onto a 0-to-maxValue axis and picks evenly spaced ticks whose spacing stays
 * above 50dp when the axis is long enough.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.github.koalaplot.core.xygraph.AxisModel
import io.github.koalaplot.core.xygraph.TickValues

/**
 * Custom Y-axis model that always starts at 0.
 */
internal class BarYAxisModel(
    maxValue: Float,
) : AxisModel<Float> {
    private val range = 0f..maxValue
    val minimumMajorTickSpacing: Dp = 50.dp

    override fun computeOffset(value: Float): Float {
        val total = range.endInclusive - range.start
        // A zero-height range (maxValue 0) maps every value to offset 0 instead of dividing by
        // zero. For example, value 25 on 0..100 gives 0.25.
        return if (total != 0f) (value - range.start) / total else 0f
    }

    override fun computeTickValues(axisLength: Dp): TickValues<Float> {
        // For example, a 230dp axis gives floor(4.6) = 4 ticks, and with maxValue 90 the step is
        // 30, producing 0, 30, 60 and 90. At least 2 ticks are kept so that count - 1 is never
        // zero.
        val count =
            (axisLength.value / minimumMajorTickSpacing.value)
                .toInt()
                .coerceAtLeast(2)
        val step = (range.endInclusive - range.start) / (count - 1)
        return BarTickValues((0 until count).map { it * step + range.start })
    }
}
