/*
 * Holds the juz selection view's two icons as reusable composable lambdas: a 16.dp dropdown arrow
 * and an 18.dp check. Both pass a null contentDescription, so accessibility services skip them and
 * nearby text must carry the meaning.
 */
@file:Suppress("PropertyName", "FunctionName")

package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the juz selection view.

internal val juzDropdownArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

/**
 * No tint is set, so the check takes the content color of whatever container hosts it.
 */
internal val juzSelectedCheckIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
}
