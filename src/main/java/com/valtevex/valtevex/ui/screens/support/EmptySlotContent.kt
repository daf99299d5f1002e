package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composable

/**
 * Emits no nodes, so it takes up no space in any layout.
 */
@Composable
fun EmptySlotContent() {
    // Empty slot content: renders nothing.
}
