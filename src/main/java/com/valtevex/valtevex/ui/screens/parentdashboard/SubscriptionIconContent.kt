/*
 * Holds two small top-bar icon composables for the parent dashboard. SubscriptionIconContent is a
 * premium-badge icon button that fills its container and calls the supplied navigation callback.
 * ParentDashboardIconContent draws an icon with a numeric badge driven by a State count.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.Modifier

@Composable
internal fun SubscriptionIconContent(
                                   onNavigateToSubscription: () -> Unit
) {
                                   // fillMaxSize makes the tap target as large as the enclosing
                                   // container, such as the 40dp circle in
                                   // StudentSwitcherRowContent.
                                   IconButton(
                                   onClick = onNavigateToSubscription,
                                   modifier = Modifier.fillMaxSize()
                                   ) {
                                   // This tint assumes a primaryContainer background behind the
                                   // button.
                                   Icon(
                                   Icons.Default.WorkspacePremium,
                                   contentDescription = "Subscription",
                                   tint = MaterialTheme.colorScheme.onPrimaryContainer
                                   )
                                   }
}

/** A parent top-bar icon with its count as a badge; no badge at zero. */
@Composable
internal fun ParentDashboardIconContent(icon: ImageVector, color: Color, badgeCount: State<Int>) {
    // A count of 3 shows a badge reading "3". A count of 0 or below shows no badge. The badge
    // updates as the State value changes.
    BadgedBox(badge = { if (badgeCount.value > 0) Badge { Text(badgeCount.value.toString()) } }) {
        // With a null contentDescription, screen readers give this icon no label.
        Icon(icon, contentDescription = null, tint = color)
    }
}
