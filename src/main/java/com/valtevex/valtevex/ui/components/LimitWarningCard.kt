/*
 * Shows a limit warning as a card whose colors and icon are picked from a LimitWarningType.
 * LimitWarningCard maps each of the three enum values to a container color, an icon and a matching
 * foreground color. It then places the icon and the message side by side in a row inside
 * ValtevexCard.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LimitWarningCard(
    message: String,
    type: LimitWarningType,
    modifier: Modifier = Modifier
) {
    // The `when` has no else branch, so a new LimitWarningType value will not compile here until
    // all three mappings handle it.
    val containerColor = when (type) {
        LimitWarningType.AppLimitApproaching -> MaterialTheme.colorScheme.primaryContainer
        LimitWarningType.LimitExceeded -> MaterialTheme.colorScheme.tertiaryContainer
        LimitWarningType.AdminEventNearingLimit -> MaterialTheme.colorScheme.secondaryContainer
    }
    
    // AppLimitApproaching and AdminEventNearingLimit share the Info icon, so only their container
    // colors tell them apart.
    val icon = when (type) {
        LimitWarningType.AppLimitApproaching -> Icons.Rounded.Info
        LimitWarningType.LimitExceeded -> Icons.Rounded.Warning
        LimitWarningType.AdminEventNearingLimit -> Icons.Rounded.Info
    }
    
    // Each foreground is the "on" color paired with its container, and it is used for both the
    // icon tint and the text.
    val iconColor = when (type) {
        LimitWarningType.AppLimitApproaching -> MaterialTheme.colorScheme.onPrimaryContainer
        LimitWarningType.LimitExceeded -> MaterialTheme.colorScheme.onTertiaryContainer
        LimitWarningType.AdminEventNearingLimit -> MaterialTheme.colorScheme.onSecondaryContainer
    }
    
    ValtevexCard(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        // Top alignment keeps the icon beside the first line when the message wraps onto several
        // lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // contentDescription is null, so screen readers get the warning only from the message
            // text.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = iconColor
            )
            // weight(1f) gives the text the width left after the 20.dp icon and the 12.dp gap, so
            // long messages wrap instead of pushing the icon out.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                color = iconColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Kind of limit warning: an app limit that is close, a limit already exceeded, or an admin event
 * nearing its limit.
 */
enum class LimitWarningType {
    AppLimitApproaching,
    LimitExceeded,
    AdminEventNearingLimit
}
