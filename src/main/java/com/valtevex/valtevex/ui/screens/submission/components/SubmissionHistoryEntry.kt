/*
 * Builds the body of a delete confirmation for one memorization submission: a fixed question, then
 * a smaller, muted summary line. The summary starts with the category name in bold and adds a
 * suffix chosen by the submission's entry kind.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType

@Composable
fun SubmissionHistoryEntry(memorization: Memorization) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Apakah Anda yakin ingin menghapus setoran ini?",
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    // A null category falls back to the generic label, so the bold part is never
                    // empty.
                    append(memorization.category?.name ?: "Setoran")
                }
                when (memorization.submissionEntry) {
                    SubmissionEntry.PAGE -> {
                        // Page entries show value after "Halaman" and field after "Juz", so value
                        // 5 and field 2 give " - Halaman 5 Juz 2". Each null prints as nothing.
                        append(" - Halaman ${memorization.value ?: ""} Juz ${memorization.field ?: ""}")
                    }

                    // Juz entries show only field as the juz number.
                    SubmissionEntry.JUZ -> {
                        if (memorization.submissionEntry == SubmissionEntry.PAGE) {
                            append(" - Halaman ${memorization.value ?: ""} Juz ${memorization.field ?: ""}")
                        } else {
                            append(" - Juz ${memorization.field ?: ""}")
                        }
                    }

                    else -> {
                        // Any other entry kind, including a null submissionEntry, shows its
                        // displayName. A null displayName leaves just " - ".
                        append(" - ${memorization.submissionEntry?.displayName ?: ""}")
                    }
                }
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }

}
