/*
 * Renders a rounded star icon tinted with the theme's primary colour, with no accessibility
 * description.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun GroupInfoStarIcon() {
    // The tint comes from MaterialTheme, so it follows whichever colour scheme is active.
    Icon(
        Icons.Rounded.Star,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}
