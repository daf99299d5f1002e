/*
 * Centers an icon, a title and a message in a padded column, skipping each part that is absent, so
 * the same composable serves both empty and error states.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Centered empty or error state: an optional icon, a title and an optional message. An empty
 * title is not shown.
 */
@Composable
fun ValtevexEmptyState(
    title: String = "",
    modifier: Modifier = Modifier,
    message: String? = null,
    icon: ImageVector? = null
) {
    // The 24dp padding is added after the caller's modifier, so it sits inside whatever size the
    // caller gives.
    Column(
        modifier = modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Decorative, with no contentDescription, drawn at 48dp in onSurfaceVariant.
        if (icon != null) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Because spacedBy only spaces children that are present, a skipped title leaves no extra
        // 8dp gap.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
        // Only null hides the message. An empty string still adds a blank Text and an 8dp gap.
        if (message != null) {
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    }
}
