/*
 * Turns a chart point into a bar entry keyed by its label.
 */
package com.valtevex.valtevex.ui.components

import io.github.koalaplot.core.bar.VerticalBarPlotEntry

internal class BarPoint(point: ChartDataPoint) : VerticalBarPlotEntry<String, Float> {
    override val x: String = point.label
    override val y = BarPointYValue(point)
}
