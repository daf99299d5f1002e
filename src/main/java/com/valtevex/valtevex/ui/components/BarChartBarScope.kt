/*
 * Renders a single bar for a koalaplot vertical bar plot. An outer Box narrows the bar to 60% of
 * the width it is given and clips its top corners to an 8dp radius. The library's
 * DefaultVerticalBar then fills that Box completely, so the clip is what gives the visible bar its
 * shape.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.github.koalaplot.core.bar.BarScope
import io.github.koalaplot.core.bar.DefaultVerticalBar

internal class BarChartBarScope(private val color: Color) {
    @Composable
    operator fun invoke(receiver: BarScope, index: Int) {
        // Bar with a vertical gradient fill and rounded top corners
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(0.6f)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The gradient runs from the color at 0.8 alpha at the top to 0.4 alpha at the bottom,
            // so every bar fades toward its base whatever its height.
            receiver.DefaultVerticalBar(
                brush =
                    Brush.verticalGradient(
                        colors =
                            listOf(
                                color.copy(alpha = 0.8f),
                                color.copy(alpha = 0.4f),
                            ),
                    ),
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
