/*
 * Holds a reusable composable lambda that draws the rounded Info icon at 18 dp. It is tinted with
 * the theme's onSurfaceVariant color and carries an Indonesian content description for
 * accessibility.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Kept as a value rather than a function, so it can be passed straight into any composable slot
 * parameter.
 */
val abbreviationInfoIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = "Info singkatan",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
