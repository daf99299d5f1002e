/*
 * Draws a small 16 dp arrow that points up while the caller's expanded state is true and down
 * while it is false.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ExpandIcon(expanded: MutableState<Boolean>) {
    // Reading expanded.value here makes the icon recompose on each toggle; a null
    // contentDescription marks it as decorative for accessibility services.
    Icon(
        imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
