package com.valtevex.valtevex.ui.components

import io.github.koalaplot.core.xygraph.TickValues

/**
 * Simple TickValues implementation with explicit tick values
 */
internal class BarTickValues(
    override val majorTickValues: List<Float>,
) : TickValues<Float> {
    /**
     * No minor ticks; only the given major values are drawn.
     */
    override val minorTickValues: List<Float> = emptyList()
}
