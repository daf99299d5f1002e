/*
 * Draws the body of a stat card as a centered, full-width column of three texts: label, value and
 * subtitle. Only the value uses the caller's color. The label and subtitle fade the theme's
 * onSurfaceVariant color.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Values are fixed at construction, and each invoke reads them again, so a new instance is needed
 * to show different text or color.
 */
class StatCardContent(
    private val label: String,
    private val value: String,
    private val color: Color,
    private val subtitle: String
) {
    @Composable
    operator fun invoke() {
        // There is 16dp padding on every side and 4dp between consecutive texts.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
            ) {
            // The label uses the smallest style at 60% alpha, so it sits behind the value.
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                fontWeight = FontWeight.Medium
            )
            // The value is the emphasised line, set in titleLarge SemiBold with the supplied color
            // instead of a theme color.
            Text(
                text = value,
                style = MaterialTheme.typography.titleLarge,
                color = color,
                fontWeight = FontWeight.SemiBold
            )
            // The subtitle is drawn at 50% alpha, a little fainter than the label's 60%.
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                fontWeight = FontWeight.Medium
            )
        }
    }
}
