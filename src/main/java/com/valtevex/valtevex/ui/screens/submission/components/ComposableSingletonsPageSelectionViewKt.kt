/*
 * Holds the page selection view's badge labels and icons as reusable composable lambdas. Their
 * values match the ayat and juz versions but are declared separately, so editing one set leaves
 * the others unchanged. The current badge's onPrimary text and the completed badge's white text
 * each depend on the caller's background.
 */
@file:Suppress("PropertyName", "FunctionName")

package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the page selection view.

// "Saat ini" badge label.
internal val pageCurrentBadgeLabel: @Composable () -> Unit = {
    Text(
        text = "Saat ini",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelSmall
    )
}

// "Sudah Selesai" badge label.
internal val pageCompletedBadgeLabel: @Composable () -> Unit = {
    Text(
        text = "Sudah Selesai",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * The contentDescription is null, so this arrow is purely decorative for accessibility.
 */
internal val pageDropdownArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

/**
 * Without a tint, the check follows the container's content color, as the juz version does.
 */
internal val pageSelectedCheckIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
}
