/*
 * Holds one shared composable lambda drawing an 18 dp rounded close icon in the theme's
 * onSurfaceVariant color.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val annotationTooltipCloseIcon: @Composable () -> Unit = @Composable {
    // The "Close" description gives screen readers a label, since the icon shows no text.
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "Close",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
