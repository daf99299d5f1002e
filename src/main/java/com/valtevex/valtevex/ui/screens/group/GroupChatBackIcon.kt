/*
 * Shows a back-arrow icon whose content description, which screen readers read aloud, is the
 * Indonesian word for back.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun GroupChatBackIcon() {
    Icon(Icons.Rounded.ArrowBackIosNew, "Kembali")
}
