/*
 * Draws a 16 dp chevron that points up while the passed expanded state is true and down when it is
 * false. It is tinted with the theme's onPrimary colour so it stands out on a primary-coloured
 * surface. Reading expanded.value here makes it recompose whenever that state changes.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun TargetTypeChevron(expanded: MutableState<Boolean>) {
    Icon(
        if (expanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
