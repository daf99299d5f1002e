package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composable

/**
 * Emits no nodes, so it takes up no space in any layout.
 */
@Composable
fun AboutScreenLambda1775278642() {
    // Empty slot content: renders nothing.
}
