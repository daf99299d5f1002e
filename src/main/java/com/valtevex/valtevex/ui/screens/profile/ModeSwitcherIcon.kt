/*
 * Draws the icon for a UserMode, taken from the icon extension, at 48 dp in the theme's primary
 * color.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.util.icon

@Composable
fun ModeSwitcherIcon(mode: UserMode) {
    Icon(
        imageVector = mode.icon,
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}
