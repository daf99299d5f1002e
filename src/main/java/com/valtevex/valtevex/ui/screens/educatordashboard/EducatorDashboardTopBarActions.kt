/*
 * Renders the trailing actions of the dashboard top bar. An upgrade button appears only while the
 * subscription manager reports no premium status, followed by a notifications button that carries
 * the count passed in. Premium status is collected as Compose state, so a change to it recomposes
 * the row and adds or removes the upgrade button without the caller rebuilding this object. The
 * file also holds a separate badge-icon helper that reads its count from a State.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.ui.components.ValtevexBadgedIconButton

class EducatorDashboardTopBarActions(
    private val subscriptionManager: SubscriptionManager,
    private val onNavigateToNotifications: () -> Unit,
    private val notificationBadgeCount: Int,
    private val onNavigateToSubscription: () -> Unit,
) {

        /**
         * The RowScope receiver means this can only be called inside a row scope such as the top
         * bar's actions slot. The upgrade button is emitted first, so it sits to the left of the
         * notifications button.
         */
        @Composable operator fun RowScope.invoke() {
            // On first composition this shows the flow's current value. Later emissions recompose
            // this function.
            val isPremium by subscriptionManager.isPremiumStatus.collectAsState()

            if (!isPremium) {
                // A 40 dp circle with 8 dp end padding gives the upgrade icon a filled backdrop
                // and keeps it apart from the notifications button.
                Surface(
                    modifier = Modifier.padding(end = 8.dp).size(40.dp),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer
                ) {
                    // The button fills this circle, so the Surface's size and shape define its
                    // touch area.
                    EducatorDashboardTopBarSubscriptionButton(
                        onNavigateToSubscription = onNavigateToSubscription
                    )()
                }
            }
            // showBadge is always true, so whether a zero count draws a badge depends on
            // ValtevexBadgedIconButton.
            ValtevexBadgedIconButton(
                onClick = onNavigateToNotifications,
                icon = Icons.Rounded.Notifications,
                contentDescription = "Notifications",
                badgeCount = notificationBadgeCount,
                showBadge = true
            )
        }
}

/** A home top-bar icon with its count as a badge; no badge at zero. */
@Composable
internal fun EducatorDashboardIconContent(icon: ImageVector, color: Color, badgeCount: State<Int>) {
    // Reading badgeCount.value inside the badge lambda ties recomposition to that State. A count
    // of 3 shows a badge reading "3", and a negative count shows no badge, just like zero.
    BadgedBox(badge = { if (badgeCount.value > 0) Badge { Text(badgeCount.value.toString()) } }) {
        Icon(icon, contentDescription = null, tint = color)
    }
}
