/*
 * Shows a stored whole-number percentage as a bold value followed by a smaller fixed label in one
 * padded row, with both texts in the tertiary-container content color.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Compact ratio representation.
 * Renders as: [percentage%] rasio
 */


class BonusKeseimbanganRatioContent(
    private val ratioPercentage: Int
) {
    /**
     * The percentage is read from the value given at construction, so showing a new one needs a
     * new instance; the percent sign is appended as is, so 42 renders as "42%" and a negative
     * number passes through unchanged.
     */
    @Composable
    fun Content() {
        // Vertical centering lines up the larger labelLarge value with the smaller labelMedium
        // label, and spacedBy puts 6 dp between them.
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Percentage value in bold
            Text(
                text = "$ratioPercentage%",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )

            // Label text
            Text(
                text = "rasio",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
