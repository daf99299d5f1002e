/*
 * Stores thirteen graph arguments as fields and passes them to XYGraph in field order whenever
 * invoke runs. Nothing is recomputed between calls, so every replay sees the values captured at
 * construction.
 */
package io.github.koalaplot.core.xygraph

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.github.koalaplot.core.gestures.GestureConfig
import io.github.koalaplot.core.style.LineStyle

/**
 * Re-invokes [XYGraph] with the captured arguments when its scope is recomposed.
 */
class `XYGraphKt$$ExternalSyntheticLambda2`(
    private val `f$0`: AxisModel<Any?>,
    private val `f$1`: AxisModel<Any?>,
    private val `f$2`: Modifier,
    private val `f$3`: AxisStyle,
    private val `f$4`: (Any?) -> String,
    private val `f$6`: AxisStyle,
    private val `f$7`: (Any?) -> String,
    private val `f$9`: LineStyle?,
    private val `f$10`: LineStyle?,
    private val `f$11`: LineStyle?,
    private val `f$12`: LineStyle?,
    private val `f$13`: GestureConfig,
    private val `f$14`: @Composable XYGraphScope<Any?, Any?>.() -> Unit
) {
    /**
     * This is composable, so it may only be called while a composition is running, which is where
     * XYGraph must execute.
     */
    @Composable
    fun invoke() {
        // Slots 5 and 8 hold no field, so thirteen values are passed, and both label arguments are
        // (Any?) -> String functions.
        XYGraph(
            `f$0`,
            `f$1`,
            `f$2`,
            `f$3`,
            `f$4`,
            `f$6`,
            `f$7`,
            `f$9`,
            `f$10`,
            `f$11`,
            `f$12`,
            `f$13`,
            `f$14`,
        )
    }
}
