/*
 * Draws a short advisory note made of a lightbulb icon beside small body text, both tinted
 * onPrimaryContainer so they stay readable on the primaryContainer surface that
 * ReadingMethodsSection wraps around it.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LightbulbNote() {
    // Top alignment keeps the icon level with the first line when the text wraps, and the 12.dp
    // padding sits inside the caller's rounded surface.
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // text.
        Icon(
            imageVector = Icons.Rounded.Lightbulb,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
        Text(
            text = "Pilih metode yang sesuai dengan usia dan kemampuan santri. " +
                    "Konsultasikan dengan guru untuk hasil terbaik.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
