/*
 * Draws one status line for a request card: a small icon and a bold label, both tinted with the
 * same color the caller supplies.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The row keeps no state of its own; the caller picks the icon, color and text, as the request
 * cards do from a request's status.
 */
@Composable
fun AbsenceStatusRow(
    statusIcon: ImageVector,
    statusColor: Color,
    statusText: String
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the text beside it already states the
        // status.
        Icon(statusIcon, contentDescription = null, modifier = Modifier.size(16.dp), tint = statusColor)
        Text(statusText, color = statusColor, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
    }
}
