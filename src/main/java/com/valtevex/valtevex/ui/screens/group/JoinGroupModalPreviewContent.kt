/*
 * Draws the header of a group preview as a callable composable object. It shows the group name in
 * a bold large title and, under it, the description in a muted body style. The content sits in its
 * own Column with 16 dp padding and 8 dp spacing between items.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupPreviewData

internal class JoinGroupModalPreviewContent(private val preview: GroupPreviewData) {
    @Composable
    operator fun invoke(col: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                preview.groupName,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Reading the description into a local val lets the null check below smart-cast it to
            // a non-null String for Text.
            val description = preview.description
            // A null, empty or whitespace-only description skips the second Text, so the column
            // then shows only the name.
            if (!description.isNullOrBlank()) {
                Text(
                    description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
