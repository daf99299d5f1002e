/*
 * Provides the join-group modal's close icon as a stored composable lambda, with "Close" as its
 * description for accessibility services.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object JoinGroupModalComposables {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close"
        )
    }
}
