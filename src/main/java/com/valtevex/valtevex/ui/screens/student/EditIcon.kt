/*
 * A private rounded edit icon tinted with the theme's primary color, callable only from within
 * this file.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
private fun EditIcon() {
    Icon(Icons.Rounded.Edit, contentDescription = "Edit", tint = MaterialTheme.colorScheme.primary)
}
