package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Feedback

@Composable
internal fun FeedbackDetailDialogContent(
    feedback: Feedback,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Description section
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = "Deskripsi",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = feedback.description,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // Resolution notes if available
        feedback.resolutionNotes?.let { resolutionNotes ->
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = "Catatan Penyelesaian",
                    style = MaterialTheme.typography.labelMedium,
                    color = Color(0xFF4CAF50),
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = resolutionNotes,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        HorizontalDivider()

        // Metadata section
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // run lets type, the timestamps and appVersion resolve to feedback's own members.
            feedback.run {
                DetailRow("Jenis", getTypeLabel(type))
                // Keeps only the text before the first "T", so an ISO-style timestamp shows just
                // its date part; text without a "T" is shown whole.
                DetailRow("Dibuat", createdAt.toString().substringBefore("T"))
                DetailRow("Diperbarui", updatedAt.toString().substringBefore("T"))
                // A null resolvedAt or appVersion drops its row instead of showing an empty value.
                resolvedAt?.let {
                    DetailRow("Diselesaikan", it.toString().substringBefore("T"))
                }
                appVersion?.let {
                    DetailRow("Versi App", it)
                }
            }
        }
    }
}
