/*
 * Stores a composable lambda that draws the default filled close icon, labelled Close for screen
 * readers.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val closeIcon: @Composable () -> Unit = {
            Icon(
              Icons.Default.Close,
              contentDescription = "Close",
            )
          }
