/*
 * Renders a fixed heading in the theme's titleLarge style, taking no parameters and holding no
 * state.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ReadingSessionHistoryDeleteTitle() {
    // FontWeight.Bold passed here overrides whatever weight titleLarge defines.
    Text(
        text = "Hapus Sesi?",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )
}
