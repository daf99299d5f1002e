package com.valtevex.valtevex.ui.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FamilyRestroom
import androidx.compose.material.icons.rounded.CoPresent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.UserMode

/**
 * Icon used for a user mode in the UI.
 */
val UserMode.icon: ImageVector
    get() = when (this) {
        UserMode.EDUCATOR -> Icons.Rounded.CoPresent
        UserMode.PARENT -> Icons.Filled.FamilyRestroom
    }

/**
 * Color of a user mode: EDUCATOR follows the theme's primary color, PARENT is a fixed green that
 * does not depend on the theme.
 */
val UserMode.color: Color
    @Composable get() = when (this) {
        UserMode.EDUCATOR -> MaterialTheme.colorScheme.primary
        UserMode.PARENT -> Color(0xFF4CAF50)
    }
