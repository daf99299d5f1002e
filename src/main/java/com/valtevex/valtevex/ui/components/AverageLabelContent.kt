package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A lambda-based Composable for rendering the average value label on the chart.
 *
 * This is used as the content lambda for the 'Avg' label.
 *
 * @property averageValue The numeric average value shown in the label.
 * @property averageColor The color used for the label text.
 */
class AverageLabelContent(
    private val averageValue: Float,
    private val averageColor: Color
) : @Composable () -> Unit {
    /**
     * Because this class implements a composable function type, an instance can be passed wherever
     * a composable content lambda is expected.
     */
    @Composable
    override fun invoke() {
        Text(
            text = "Avg: ${averageValue.toInt()}",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = averageColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
