/*
 * Declares a close icon tinted with the theme's onSurfaceVariant color. Being private, it can only
 * be used within this file.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
private fun CloseButtonIcon() {
    Icon(Icons.Default.Close, contentDescription = "Tutup", tint = MaterialTheme.colorScheme.onSurfaceVariant)
}
