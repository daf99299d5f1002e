/*
 * Renders a centered error block for a column: a 48dp error-tinted icon, a fixed bold heading and
 * the message passed to the constructor beneath it. The class only holds that message, and it
 * draws nothing until its invoke operator is called inside a ColumnScope.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class ErrorStateItem(
    private val errorMessage: String
) {
    /**
     * Declared as a ColumnScope extension member, the operator can only be called where both this
     * instance and a ColumnScope receiver are in scope.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the two
            // texts below carry the error state.
            Icon(
                Icons.Rounded.Error,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error,
                modifier = Modifier.size(48.dp)
            )
            Text(
                "Gagal Memuat Data",
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            // The message is shown verbatim, with the column's 12dp spacing separating it from the
            // heading.
            Text(
                errorMessage,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
