package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The colour is fixed to white, not taken from the theme, so it only stays readable over a dark
 * backdrop.
 */
val PinchToZoomHint: @Composable () -> Unit = {
    Text(
        "Pinch to zoom", 
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), 
        color = Color.White, 
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Unlike the hint text, this icon carries a description because it has no text label of its own.
 */
val FullScreenCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Close, contentDescription = "Close", tint = Color.White)
}
