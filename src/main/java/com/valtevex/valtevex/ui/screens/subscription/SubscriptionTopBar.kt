/*
 * Builds the subscription screen's top bar, an untitled Material 3 TopAppBar with a transparent
 * container whose only content is the close button that calls onNavigateBack.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Material 3 marks TopAppBar as experimental, so this opt-in is needed for the call to compile.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SubscriptionTopBar(onNavigateBack: () -> Unit) {
    // The 16.dp end padding shifts the whole bar inward, including the close button.
    TopAppBar(
        title = {},
        modifier = Modifier.padding(end = 16.dp),
        // The close button sits in the actions slot, at the end of the bar
        actions = { SubscriptionNavigationIcon(onNavigateBack) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        )
    )
}
