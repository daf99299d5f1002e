/*
 * Shows the icon of a retry control: a spinner while a connection check runs, otherwise a refresh
 * icon, both in the theme's error colour.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The MutableState itself is held rather than its value, so reading .value during composition
 * makes this content recompose when the check starts or ends.
 */
private class RetryIconContent(private val isCheckingConnection: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        if (isCheckingConnection.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.error,
                strokeWidth = 2.dp,
            )
        } else {
            // Only this idle icon carries a content description; the spinner has none.
            Icon(
                imageVector = Icons.Rounded.Refresh,
                contentDescription = "Coba Lagi",
                tint = MaterialTheme.colorScheme.error,
            )
        }
    }
}
