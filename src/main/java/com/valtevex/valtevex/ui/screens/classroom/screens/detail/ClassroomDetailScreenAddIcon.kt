/*
 * Draws a plus icon described as "Aksi Cepat" for accessibility, with size and tint left to Icon's
 * defaults.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun ClassroomDetailScreenAddIcon() {
    Icon(
        Icons.Rounded.Add,
        contentDescription = "Aksi Cepat"
    )
}
