package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp

/**
 * Arabic text of an ayah, laid out right to left in a larger size with room between the lines.
 */
@Composable
fun QuranRenderer(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Right,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            color = color,
            style = MaterialTheme.typography.titleLarge.copy(lineHeight = 36.sp)
        )
    }
}

/**
 * Small bold title above a group of list items.
 */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
