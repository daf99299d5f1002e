/*
 * Shows composable content normally when the feature's tier is FREE or the local subscription is
 * active and unexpired; otherwise shows it blurred and dimmed under a clickable lock. Tapping the
 * lock sets a remembered flag that opens UpgradeToPremiumDialog, and only that dialog's upgrade
 * action reaches onLockedClick. Subscription state is collected from the injected
 * SubscriptionManager, so the gate recomposes when that state changes.
 */
package com.valtevex.valtevex.ui.components.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.SubscriptionTier
import org.koin.compose.koinInject

@Composable
fun PremiumGateBlurOverlay(
    feature: PremiumFeature,
    onLockedClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    type: PremiumContentType = PremiumContentType.GENERIC,
    manager: SubscriptionManager = koinInject(),
    content: @Composable () -> Unit
) {
    // Collecting as state means a new emission recomposes this gate, so content unlocks or locks
    // without the caller doing anything.
    val localSubscription by manager.localSubscription.collectAsState()
    // The flag survives recomposition but resets to false if the gate leaves composition.
    var showDialog by remember { mutableStateOf(false) }

    // Example: a FREE feature passes whatever the subscription says; a non-FREE feature with
    // isActive true but isExpired true stays locked.
    val isActive = feature.tier == SubscriptionTier.FREE || (localSubscription.isActive && !localSubscription.isExpired)
    if (isActive) {
        content()
    } else {
        // The parent takes its size from the blurred content, and the matchParentSize layers below
        // then cover exactly that area.
        Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Main content with blur
            Box(modifier = Modifier.fillMaxWidth().blur(16.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded)) {
                // Content is still composed while locked, so its layout sets the gate's height;
                // the Unbounded edge treatment lets the blur spread past its bounds.
                content()
            }

            // Overlay to dim the content
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.7f))
            )

            // The title sits above the dim layer, so it stays sharp and readable while everything
            // behind it is blurred.
            if (title != null) {
                Box(modifier = Modifier
                    .matchParentSize()
                    .padding(20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Title
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Lock Icon
            Box(modifier = Modifier
                .matchParentSize()
                .clickable(
                    onClick = {
                        showDialog = true
                    }
                ),
                contentAlignment = Alignment.Center
            ) {
                // A 56dp circle with 14dp padding leaves a 28dp interior, which matches the icon
                // size.
                Box(
                    modifier = Modifier.size(56.dp).clip(CircleShape)
                        .background(color = MaterialTheme.colorScheme.primary)
                        .padding(14.dp)
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Lock,
                        contentDescription = "Premium Feature",
                        modifier = Modifier.size(28.dp),
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }

        // The dialog sits outside the blurred Box, so it is not drawn inside the blurred layout.
        if (showDialog) {
            println("🎯 PremiumGateBlurOverlay: Showing UpgradeToPremiumDialog")
            // Dismissing only hides the dialog; upgrading hides it first and then calls
            // onLockedClick.
            UpgradeToPremiumDialog(
                feature = feature,
                onDismiss = { showDialog = false },
                onUpgrade = {
                    println("🎯 PremiumGateBlurOverlay: Upgrade clicked, calling onLockedClick")
                    showDialog = false
                    onLockedClick()
                }
            )
        }
    }
}
