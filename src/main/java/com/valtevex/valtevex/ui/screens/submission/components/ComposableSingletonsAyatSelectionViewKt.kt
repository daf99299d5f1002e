/*
 * Holds the ayat selection view's shared UI pieces as top-level composable lambdas: two badge
 * labels and two lazy-list rows, each created once and reused instead of rebuilt at every call
 * site. The badge labels take no receiver, so they fit plain content slots. The rows have a
 * LazyItemScope receiver, so they can be passed directly as an item's content inside a lazy list.
 * The completed badge uses fixed white text while the current badge uses onPrimary, so each
 * depends on the caller drawing a matching background behind it.
 */
@file:Suppress("PropertyName", "FunctionName")

package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the ayat selection view.

// "Sudah Selesai" badge label.
internal val ayatCompletedBadgeLabel: @Composable () -> Unit = {
    Text(
        text = "Sudah Selesai",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall
    )
}

// Loading row shown while nearby pages are fetched.
internal val ayatNearbyPagesLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The Box fills the width while this Row only wraps its content, so the spinner and its
        // text stay together, centered as one unit.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No progress value is passed, so the spinner is indeterminate. The 16.dp size with a
            // 2.dp stroke keeps it close to the height of the bodySmall text beside it.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp
            )
            // Color and style are read from MaterialTheme during composition, so the muted
            // onSurfaceVariant text follows theme changes.
            Text(
                text = "Memuat halaman sekitar...",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// "Saat ini" badge label.
internal val ayatCurrentBadgeLabel: @Composable () -> Unit = {
    Text(
        text = "Saat ini",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelSmall
    )
}

// Placeholder row when no data is available.
internal val ayatPageUnavailableItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // No color or style is given, so the text takes the surrounding content color and default
        // text style.
        Text(text = "Data tidak tersedia")
    }
}
