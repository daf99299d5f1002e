/*
 * Draws a single vector icon, supplied at construction, centred in a box that fills all the space
 * its parent allows, tinted with the theme's on-primary-container colour.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class AttendanceInfoIconContent(
    private val icon: ImageVector,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(),
       contentAlignment = Alignment.Center) {
       // With a null content description the icon is decorative, so accessibility services skip it
       // and any label must come from surrounding content.
       Icon(imageVector = icon,
           contentDescription = null,
           tint = MaterialTheme.colorScheme.onPrimaryContainer,
           modifier = Modifier.size(20.dp))
   }
    }
}
