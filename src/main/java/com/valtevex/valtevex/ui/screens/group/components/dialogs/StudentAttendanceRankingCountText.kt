/*
 * Shows how many entries a top performers list holds, as a bold, padded label in the
 * onPrimaryContainer colour.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The list is typed List<Any> because only its size is used, so an empty list shows 0.
 */
@Composable
internal fun StudentAttendanceRankingCountText(topPerformers: List<Any>) {
    Text(
        text = topPerformers.size.toString(),
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
