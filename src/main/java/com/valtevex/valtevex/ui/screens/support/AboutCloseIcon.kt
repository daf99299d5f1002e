/*
 * Draws the rounded close glyph, tinted with the theme's onSurfaceVariant color.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Close icon of the About screen's dialogs. */
@Composable
internal fun AboutCloseIcon() {
      // There is no click handling here, so the caller must supply the dismiss action; "Tutup" is
      // what accessibility services announce.
      Icon(
          Icons.Rounded.Close,
          contentDescription = "Tutup",
          tint = MaterialTheme.colorScheme.onSurfaceVariant
      )
}
