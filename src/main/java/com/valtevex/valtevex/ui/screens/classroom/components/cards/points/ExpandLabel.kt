/*
 * Shows the toggle text for an expandable student list, in the theme's primary colour: a collapse
 * label when expanded, otherwise the number of hidden students.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ExpandLabel(remainingCount: Int, isExpanded: MutableState<Boolean>) {
    Text(
        text = if (isExpanded.value) "Tampilkan lebih sedikit" else "Lihat $remainingCount siswa lainnya",
        color = MaterialTheme.colorScheme.primary
    )
}
