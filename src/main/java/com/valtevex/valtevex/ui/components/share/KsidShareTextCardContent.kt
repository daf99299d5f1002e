/*
 * Renders the given share text as small, muted body text with 12dp padding, invoked with a
 * ColumnScope receiver so only a column can host it.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class KsidShareTextCardContent(
    private val shareText: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(text = shareText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(12.dp))
    }
}
