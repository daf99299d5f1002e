/*
 * Renders one error line: a red error icon, then the stored message in small body text, in a
 * full-width row with 12 dp padding and 8 dp between the two. Content is a member extension on
 * ColumnScope, so callers need this object and a Column scope in reach, for example through
 * with(...) inside a Column.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Component: Error message display
 */
class SelfCheckInErrorMessage(
    private val error: String,
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // read only the text beside it.
            Icon(
                Icons.Default.Error,
                null,
                tint = MaterialTheme.colorScheme.error,
            )
            Text(
                error,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onErrorContainer,
            )
        }
    }
}
