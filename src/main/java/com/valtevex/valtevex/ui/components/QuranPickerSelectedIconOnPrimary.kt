/*
 * Draws the same check-circle as QuranPickerSelectedIcon, but at 20.dp and with a fixed onPrimary
 * tint instead of the inherited content colour, so it stays visible on primary-coloured
 * backgrounds.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun QuranPickerSelectedIconOnPrimary() {
    Icon(
        Icons.Rounded.CheckCircle,
        contentDescription = "Selected",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
