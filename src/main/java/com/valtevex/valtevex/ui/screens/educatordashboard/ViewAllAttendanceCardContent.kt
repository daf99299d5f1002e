/*
 * Shows a small centered card body made of an arrow icon above a label like "+N lainnya", where N
 * is the count passed to the constructor. The class keeps only that count and exposes one
 * composable, an extension on ColumnScope, so it can only be called from inside a column's content
 * lambda, where it adds its own full-width padded Column.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class ViewAllAttendanceCardContent(
    private val count: Int
) {

    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Rounded.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.height(8.dp))
            // The count is put into the string as given, with no check: 5 gives "+5 lainnya" and 0
            // gives "+0 lainnya". The icon above has a null contentDescription, so this text is
            // the only part screen readers announce.
            androidx.compose.material3.Text(
                text = "+${count} lainnya",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

}
