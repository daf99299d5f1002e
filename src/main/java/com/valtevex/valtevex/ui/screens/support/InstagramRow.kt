/*
 * Shows a small camera icon followed by the word Instagram, side by side on one line.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun InstagramRow() {
    // spacedBy puts a 6 dp gap between icon and text, and CenterVertically lines the 16 dp icon up
    // with the text's middle.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null description means only the text is read aloud, and the fixed tint stays the same
        // in light and dark themes.
        Icon(Icons.Rounded.CameraAlt, null, Modifier.size(16.dp), tint = Color(0xFFE4405F))
        Text("Instagram", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelMedium)
    }
}
