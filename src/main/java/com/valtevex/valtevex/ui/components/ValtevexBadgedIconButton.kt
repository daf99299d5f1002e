package com.valtevex.valtevex.ui.components

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * VALTEVEX Badged Icon Button
 *
 * Icon button with a badge showing a count (e.g., notifications).
 * Counts above 99 are shown as "99+"; no badge is shown for zero, or when [showBadge] is false.
 */
@Composable
fun ValtevexBadgedIconButton(
    onClick: () -> Unit,
    icon: ImageVector,
    badgeCount: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enableShadow: Boolean = false,
    showBadge: Boolean = true
) {
    BadgedBox(
        badge = {
            if (showBadge && badgeCount > 0) {
                Badge {
                    Text(
                        text = if (badgeCount > 99) "99+" else badgeCount.toString(),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        },
        modifier = modifier
    ) {
        ValtevexIconButton(
            icon = icon,
            onClick = onClick,
            enableShadow = enableShadow,
            contentDescription = contentDescription
        )
    }
}
