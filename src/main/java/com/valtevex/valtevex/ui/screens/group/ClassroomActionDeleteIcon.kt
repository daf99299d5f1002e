/*
 * Renders a rounded delete icon tinted with the theme's error colour for a classroom action.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ClassroomActionDeleteIcon() {
    Icon(
        Icons.Rounded.Delete,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.error
    )
}
