package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * No contentDescription, so accessibility services skip it. Padding comes before size, so the 16dp
 * glyph sits inside 6dp padding, 28dp overall.
 */
internal val cameraBadgeIcon: @Composable () -> Unit = {
          Icon(
            Icons.Rounded.CameraAlt,
            null,
            modifier = Modifier
              .padding(6.dp)
              .size(16.dp),
            tint = MaterialTheme.colorScheme.primary,
          )
        }
