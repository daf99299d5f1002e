/*
 * Groups the color, icons and badge text used to show one urgency level.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class UrgencyConfig(
    val color: Color,
    val icon: ImageVector,
    val badgeIcon: ImageVector,
    val badgeText: String
)
