/*
 * Renders a quoted saying in italic body text, followed by its attribution in the primary color,
 * left-aligned inside 16dp padding.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver goes unused, hence the suppression, but it still limits callers to a
 * Column's content.
 */
@kotlin.Suppress("UnusedReceiverParameter")
@Composable
fun ColumnScope.HadithQuoteContent() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The escaped double quotes put literal quotation marks around the saying.
        Text(
            text = "\"Sebaik-baik manusia adalah yang paling bermanfaat bagi manusia lainnya.\"",
            style = MaterialTheme.typography.bodyMedium,
            fontStyle = FontStyle.Italic,
            color = MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = "\u2014 HR. Ahmad, Thabrani, Daruqutni",
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
