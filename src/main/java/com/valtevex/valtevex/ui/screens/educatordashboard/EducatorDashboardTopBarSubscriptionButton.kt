/*
 * Draws the diamond "Become Premium" icon button, which calls the given navigation callback when
 * tapped. It has no size of its own and fills whatever container holds it.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Diamond
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class EducatorDashboardTopBarSubscriptionButton(
    private val onNavigateToSubscription: () -> Unit,
) {

        @Composable
        operator fun invoke() {
            // fillMaxSize lets the caller's container set the touch area, while the icon inside
            // stays at 20 dp.
            IconButton(
                onClick = onNavigateToSubscription,
                modifier = Modifier.fillMaxSize()
            ) {
                // The onPrimaryContainer tint is meant to sit on the primaryContainer backdrop
                // that the actions row supplies.
                Icon(
                    imageVector = Icons.Rounded.Diamond,
                    contentDescription = "Become Premium",
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
}
