/*
 * Draws one tappable row of a quick-action menu: a tinted icon on a circular backdrop, a title
 * above a subtitle, and a trailing arrow. Tapping anywhere on the row calls onClick. The caller
 * supplies the colors, and the backdrop stays invisible unless containerColor is set.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Both icons pass a null contentDescription, so accessibility services announce only the title and
 * subtitle text.
 */
@Composable
fun QuickActionMenuItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconColor: Color,
    secondaryTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    onClick: () -> Unit,
    containerColor: Color = Color.Transparent
) {
    // Modifier order matters. The background comes before size, so the circle fills exactly the 24
    // dp icon bounds. The clickable sits outside the padding, so taps and the ripple also cover
    // the padded edges across the full width.
    ListItem(
        headlineContent = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium
            )
        },
        supportingContent = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        leadingContent = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.background(containerColor, CircleShape).size(24.dp),
                tint = iconColor
            )
        },
        trailingContent = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp)
    )
}
