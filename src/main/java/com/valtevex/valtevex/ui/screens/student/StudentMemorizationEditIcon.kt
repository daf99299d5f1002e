package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Content of the button that opens the memorization management.
@Composable
internal fun StudentMemorizationEditIcon() {
    // This icon has no click handling of its own; the enclosing IconButton takes the tap.
    Icon(
        imageVector = Icons.Rounded.Edit,
        contentDescription = null
    )
}
