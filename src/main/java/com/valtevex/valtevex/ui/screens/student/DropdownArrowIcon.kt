/*
 * A private dropdown arrow icon. No tint is passed, so Icon's default tint applies.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun DropdownArrowIcon() {
    Icon(Icons.Default.ArrowDropDown, contentDescription = "Dropdown")
}
