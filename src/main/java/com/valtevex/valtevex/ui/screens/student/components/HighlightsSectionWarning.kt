/*
 * Draws the rounded Warning icon at 20dp inside 8dp of padding, 36dp square overall, with no
 * content description.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The tint is a fixed ARGB literal, not a color-scheme role, so it stays the same under light,
 * dark or dynamic themes.
 */
internal val HighlightsSectionWarning: @Composable (() -> Unit) = {
    Icon(
        Icons.Rounded.Warning,
        null,
        Modifier
            .padding(8.dp)
            .size(20.dp),
        tint = Color(0xFFFF9800)
    )
}
