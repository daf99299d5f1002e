/*
 * Renders one ErrorDetail as a vertical stack that shows the description first, then an example
 * block, right-aligned Arabic text and a tips block, each of the last three only when its field is
 * non-null. The detail is fixed when the class is built, and calling the instance as a function
 * emits the UI. Because of that, it can only be called from inside a composition.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.reading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.domain.model.ErrorDetail

class ErrorDetailBody(
    private val errorDetail: ErrorDetail,
) {
    @Composable
    operator fun invoke() {
        // Sections are spaced 12dp apart; a null section emits nothing, so it adds no gap.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = errorDetail.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )

            // A null example drops both the label and the text, while an empty string still shows
            // the "Contoh:" label above a blank line.
            errorDetail.example?.let { example ->
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Label and body share an inner column with 4dp spacing, so they sit closer
                    // together than the 12dp gap between sections.
                    Text(
                        text = "Contoh:",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = example,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Filling the full width lets End alignment push the text to the trailing edge instead
            // of leaving it inside a wrap-content box at the start.
            errorDetail.arabicExample?.let { arabic ->
                Text(
                    text = arabic,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.End,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // A null studentTips drops the whole block, label included; the block is laid out the
            // same way as the example block above.
            errorDetail.studentTips?.let { tips ->
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = "Tips:",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = tips,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
