/*
 * Draws the rounded TrendingUp icon at 20dp inside 8dp of padding, 36dp square in all, tinted with
 * the theme's onPrimaryContainer role.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The AutoMirrored variant is flipped horizontally in right-to-left layouts. The null content
 * description keeps it out of accessibility announcements.
 */
internal val HighlightsSectionTrendingUp: @Composable (() -> Unit) = {
    Icon(
        Icons.AutoMirrored.Rounded.TrendingUp,
        null,
        Modifier
            .padding(8.dp)
            .size(20.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
