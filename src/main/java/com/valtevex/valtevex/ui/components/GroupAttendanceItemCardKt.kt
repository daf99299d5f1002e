/*
 * Holds a stored composable lambda that draws one padded row with a small clock icon beside a
 * fixed Indonesian notice, both tinted with the theme's onSurfaceVariant colour so they read as
 * muted hint text.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * It reads MaterialTheme at composition time, so its colours and type follow whatever theme wraps
 * the caller.
 */
internal val classNotStartedHint: @Composable () -> Unit = {
            Row(
              modifier = Modifier.padding(12.dp),
              horizontalArrangement = Arrangement.spacedBy(8.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              // A null content description marks the icon as decorative, so accessibility services
              // read only the text beside it.
              Icon(
                Icons.Rounded.Schedule,
                null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
              )

              // The wording is a hard-coded literal, not a string resource.
              Text(
                "Kelas belum dimulai. Check-in tersedia saat kelas mulai.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
              )
            }
          }
