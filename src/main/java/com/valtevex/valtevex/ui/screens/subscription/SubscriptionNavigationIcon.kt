/*
 * Draws the close button that the subscription top bar puts in its actions slot, with clicks going
 * straight to onNavigateBack.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexCloseButton

@Composable
internal fun SubscriptionNavigationIcon(onNavigateBack: () -> Unit) {
    // This 28.dp end inset adds to the bar's own 16.dp.
    ValtevexCloseButton(
        onClick = onNavigateBack,
        modifier = Modifier.padding(end = 28.dp)
    )
}
