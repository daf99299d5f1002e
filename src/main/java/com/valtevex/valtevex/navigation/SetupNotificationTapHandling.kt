/*
 * A composable hook for notification taps that does nothing on Android.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.runtime.Composable

@Composable
fun SetupNotificationTapHandling(
    navigationManager: NavigationManager
) {
    // No-op on Android.
}
