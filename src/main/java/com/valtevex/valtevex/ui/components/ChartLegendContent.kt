/*
 * Shows a single legend row with the highest, average and lowest values, each as a caption, a
 * whole-number value and its own theme colour.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ChartLegendContent(
    val maxValue: Float,
    val avgValue: Float,
    val minValue: Float,
) {
    @Composable
    fun ColumnScope.Content() {
        // SpaceEvenly gives equal gaps around the three items inside the 12dp padding.
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // toInt truncates toward zero, so 72.9 shows as 72 and -0.5 as 0.
            LegendItem("Tertinggi", maxValue.toInt().toString(), MaterialTheme.colorScheme.primary)
            LegendItem("Rata-rata", avgValue.toInt().toString(), MaterialTheme.colorScheme.secondary)
            LegendItem("Terendah", minValue.toInt().toString(), MaterialTheme.colorScheme.tertiary)
        }
    }
}
