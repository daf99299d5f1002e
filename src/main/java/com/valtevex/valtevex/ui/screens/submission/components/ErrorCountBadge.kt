/*
 * Draws a small inline badge with a warning icon followed by the given count in bold text, both
 * tinted with the theme's error color so they read as one unit. The Row centers the two vertically
 * and keeps a fixed gap of 4 dp between them.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Nothing here hides the badge for zero or negative values, so a count of 0 renders as "0" and -3
 * as "-3".
 */
@Composable
fun ErrorCountBadge(count: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.error
        )
        // The text uses the labelSmall style with its weight overridden to bold.
        Text(
            text = "$count",
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
