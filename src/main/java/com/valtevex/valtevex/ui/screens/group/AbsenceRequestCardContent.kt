/*
 * Renders one absence permission request as the body of a card, stacked in a padded column with
 * 12dp gaps. The header shows a person icon, the member's name and the absence type. A detail card
 * then holds the request's content. The reason sits under its label, and a full-width button is
 * last. The class implements a composable function over ColumnScope, so an instance can be passed
 * wherever column content is expected, and clicks are reported only through onReview.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

class AbsenceRequestCardContent(
    private val request: AbsencePermissionRequest,
    private val onReview: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        val request = request
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // With a null contentDescription, accessibility services skip this icon, so the
                // name text beside it carries the meaning.
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(40.dp),
                )
                // A weight of 1f gives this column all the row width left after the 40dp icon and
                // 12dp gap, so long names wrap here instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    // The safe-call chain falls back to "Unknown" when the member, its educator
                    // profile or the full name is null.
                    Text(
                        text = request.member?.educatorProfile?.fullName ?: "Unknown",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The absence type's description is drawn in the theme's error color, which
                    // sets it apart from the name above it.
                    Text(
                        text = request.absenceType.getDescription(),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }

            // Detalhes
            Card(
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            ) {
                // Builds the detail content from the same request and invokes it at once with the
                // Card's ColumnScope, so its children lay out inside this card.
                GroupNotificationAbsenceRequestContent(request)(this)
            }

            // Motivo
            Text(
                text = "Alasan:",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // The reason is shown as stored, in the muted onSurfaceVariant color under its label.
            Text(
                text = request.reason,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Ações
            Button(
                onClick = onReview,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
            ) {
                // The button's onClick is onReview itself, so a click runs no other logic in this
                // card.
                Text("Lihat Detail (Baca-saja)")
            }
        }
    }
}
