/*
 * Keeps the five arguments of a StatCard call and, when invoked during composition, calls StatCard
 * again with exactly those values.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class StatCardRecomposeLambda(
    private val label: String,
    private val value: String,
    private val subtitle: String,
    private val color: Color,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, in the stored order label, value, subtitle, color,
        // modifier.
        StatCard(label, value, subtitle, color, modifier)
    }
}
