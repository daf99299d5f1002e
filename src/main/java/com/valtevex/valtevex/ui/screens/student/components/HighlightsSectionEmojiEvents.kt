/*
 * Draws the rounded EmojiEvents icon at 20dp, tinted with the theme's onTertiaryContainer role and
 * wrapped in 8dp of padding, so it fills a 36dp square.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The null content description makes the icon decorative to accessibility services. Padding comes
 * before size, so the 8dp sits outside the 20dp glyph.
 */
internal val HighlightsSectionEmojiEvents: @Composable (() -> Unit) = {
    Icon(
        Icons.Rounded.EmojiEvents,
        null,
        Modifier
            .padding(8.dp)
            .size(20.dp),
        tint = MaterialTheme.colorScheme.onTertiaryContainer
    )
}
