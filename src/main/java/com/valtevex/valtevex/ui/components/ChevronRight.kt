/*
 * Draws a rounded right-pointing chevron icon, square-sized and tinted with a faded copy of the
 * caller's color.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ChevronRight(
    modifier: Modifier = Modifier,
    color: Color = Color.Gray,
    size: Dp = 28.dp
) {
    // The tint overwrites the color's own alpha with 0.6, so even a transparent color draws at 60%
    // opacity; size sets both width and height after the caller's modifier.
    Icon(
        imageVector = Icons.Rounded.ChevronRight,
        contentDescription = "Navigate forward",
        modifier = modifier.size(size),
        tint = color.copy(alpha = 0.6f)
    )
}
