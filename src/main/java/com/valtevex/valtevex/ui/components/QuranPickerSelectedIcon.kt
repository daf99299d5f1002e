/*
 * Draws an 18.dp rounded check-circle that marks a selected entry, labelled "Selected" for
 * accessibility. With no tint given, it takes the surrounding content colour.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun QuranPickerSelectedIcon() {
    Icon(
        Icons.Rounded.CheckCircle,
        contentDescription = "Selected",
        modifier = Modifier.size(18.dp)
    )
}
