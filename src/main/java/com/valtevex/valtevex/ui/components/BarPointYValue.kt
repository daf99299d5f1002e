package com.valtevex.valtevex.ui.components

import io.github.koalaplot.core.bar.VerticalBarPosition

/**
 * Vertical extent of a bar: from 0 up to the point's value.
 */
internal class BarPointYValue(point: ChartDataPoint) : VerticalBarPosition<Float> {
    /**
     * Bars always rise from zero; yMax is stored once at construction.
     */
    override val yMin: Float
        get() = 0f
    override val yMax: Float = point.value
}
