/*
 * Renders the body of a delete-confirmation warning for a reading guidance session: one line names
 * the session by its formatted date and says it will be permanently deleted, then a second line
 * warns that its documentation photos are removed from storage too.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession

@Composable
internal fun SessionDeleteWarningContent(session: ReadingGuidanceSession) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = "Sesi ${formatSessionDate(session)} akan dihapus secara permanen.",
            style = MaterialTheme.typography.bodyMedium
        )
        // Smaller error-coloured text sets the photo removal apart as a second loss beyond the
        // session record.
        Text(
            text = "Foto dokumentasi juga akan ikut terhapus dari storage.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error
        )
    }
}
