/*
 * Lays out the body of a feedback detail dialog as one column of sections. The sections are a
 * header with a type icon, the title and two badges, then the description, the resolution notes
 * when present, a divider and metadata rows. It only reads the given Feedback and passes its
 * fields to the type helpers, the badges and DetailRow, and it keeps no state.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Feedback

// Composable component for dialog content
@Composable
internal fun FeedbackDetailDialogContent(
    feedback: Feedback,
) {
    // The outer column puts 16dp between sections, while the inner columns use 8dp or 4dp, so
    // items inside a section sit closer together than the sections do.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Header: type icon with the title, then the status and priority badges
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment =
            Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment =
            Alignment.CenterVertically) {
                // A null contentDescription leaves the icon out of accessibility announcements, so
                // the title beside it carries the meaning; both the icon and its tint are derived
                // from feedback.type.
                Icon(imageVector = getTypeIcon(feedback.type), contentDescription = null, modifier =
                Modifier.size(24.dp), tint = getTypeColor(feedback.type))
                Text(text = feedback.title, style = MaterialTheme.typography.titleMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment =
            Alignment.Top) {
                StatusBadge(feedback.status)
                PriorityBadge(feedback.priority)
            }
        }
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
                // This label uses a fixed color literal instead of a theme color, so it does not
                // follow the color scheme.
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
            // run makes feedback the receiver, so type, createdAt and the other names below are
            // its properties.
            feedback.run {
                DetailRow("Jenis", getTypeLabel(type))
                // substringBefore keeps only the text before the first T, so an ISO-style
                // timestamp shows just its date portion; a string without a T is shown whole.
                DetailRow("Dibuat", createdAt.substringBefore("T"))
                // updatedAt is converted to a string first, then trimmed the same way as
                // createdAt.
                DetailRow("Diperbarui", updatedAt.toString().substringBefore("T"))
                // The resolved and app version rows are added only when those fields are non-null,
                // so this section shows three to five rows.
                resolvedAt?.let {
                    DetailRow("Diselesaikan", it.substringBefore("T"))
                }
                appVersion?.let {
                    DetailRow("Versi App", it)
                }
            }
        }
    }
}
