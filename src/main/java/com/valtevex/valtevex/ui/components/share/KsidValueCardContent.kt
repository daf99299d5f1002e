/*
 * Shows a KSID value as a centered, bold headline under a small "KSID" label, filling the width of
 * the column it is invoked in.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class KsidValueCardContent(
    private val ksid: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Both texts are centered horizontally and kept 8dp apart, and the 16dp padding applies on
        // every side.
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
  Text(text = "KSID", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
  // An empty ksid is shown as "-" instead of as a blank line under the label.
  Text(text = if (ksid.isEmpty()) "-" else ksid, style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
}
    }
}
