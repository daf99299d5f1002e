/*
 * Renders a rounded info icon tinted with the theme's primary colour for a classroom action.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ClassroomActionInfoIcon() {
    Icon(
        Icons.Rounded.Info,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}
