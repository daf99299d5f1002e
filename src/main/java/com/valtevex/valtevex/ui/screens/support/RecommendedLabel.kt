/*
 * Renders a small, bold, white badge text with a leading star.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RecommendedLabel() {
    // The text has no background of its own, so it relies on whatever sits behind it; the padding
    // leaves space around the words.
    Text(
        "⭐ Direkomendasikan", Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White, fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
