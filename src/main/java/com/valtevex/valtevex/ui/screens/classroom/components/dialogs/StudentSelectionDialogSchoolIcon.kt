/*
 * Draws the school icon for the student selection dialog, tinted with the theme's primary color
 * and given no content description.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object StudentSelectionDialogSchoolIcon {
  @Composable
  operator fun invoke() {
      Icon(Icons.Rounded.School, null, tint =
          MaterialTheme.colorScheme.primary)
  }
}
