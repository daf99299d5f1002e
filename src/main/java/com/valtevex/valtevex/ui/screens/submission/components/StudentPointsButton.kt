/*
 * Renders a pill-shaped tappable control that shows the selected student, or a placeholder when
 * none is set, and hands every tap to the caller's onClick. A leading icon, a text column and a
 * trailing chevron sit in one row, with the column's second line added only when a memorization
 * count is known.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.ChevronRight

@Composable
fun StudentPointsButton(
    student: Student?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // RoundedCornerShape(100) is a percentage, so both ends are fully rounded; the caller's
    // modifier is applied first and the fixed 40dp height after it.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(100),
        modifier = modifier.height(40.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp),
        ) {
            // The icon is decorative (null description), so accessibility services rely on the
            // student text beside it.
            Icon(
                imageVector = Icons.Rounded.AccountCircle,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            // weight(1f) gives the column all width left over, keeping the chevron pinned at the
            // end and letting long names ellipsize on one line.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.weight(1f),
            ) {
                // A null student falls back to the fixed placeholder label.
                Text(
                    text = student?.name ?: "Pilih Siswa",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Shown only when both student and totalMemorizations are non-null; a count of 3
                // renders as "3 Juz".
                student?.totalMemorizations?.let {
                    Text(
                        text = "$it Juz",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            ChevronRight()
        }
    }
}
