/*
 * Holds a shared alias of ValtevexDialogWithActionsContent2 and a warning icon lambda, each
 * created once as a top-level value.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val listValtevexDialogContent: @Composable () -> Unit = ValtevexDialogWithActionsContent2

internal val listWarningIcon = @Composable {
    // Same image, 32 dp size and error tint as deleteWarningIcon, but kept as a separate instance;
    // the null description leaves it out of accessibility output.
    Icon(
        imageVector = Icons.Rounded.Warning,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = MaterialTheme.colorScheme.error
    )
}
