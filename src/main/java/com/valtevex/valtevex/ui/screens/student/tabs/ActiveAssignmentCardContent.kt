/*
 * Renders the body of a student's active-assignment card: a header row with a type icon and a
 * status pill, a one-sentence task summary, an optional detail line for the target range, and a
 * footer with the due date and the remaining days. The caller supplies the colors, status text,
 * target-type label, formatted due date and overdue flag. This code only formats fields read from
 * StudentActiveAssignment. The detail line is built as a plain string first and is shown only when
 * it is not blank.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentActiveAssignment

/**
 * Declared on ColumnScope, so it can only be called inside a Column. It adds one padded inner
 * Column, whose children are spaced 8dp apart.
 */
@Composable
internal fun ColumnScope.ActiveAssignmentCardContent(
    contentColor: Color,
    assignment: StudentActiveAssignment,
    statusColor: Color,
    statusText: String,
    targetTypeDisplay: String,
    formattedDueDate: String,
    isOverdue: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The type is matched to "ziyadah" ignoring case. Every other type, including an empty
            // one, gets the refresh icon.
            Icon(
                imageVector = if (assignment.type.equals("ziyadah", ignoreCase = true)) Icons.Rounded.MenuBook else Icons.Rounded.Refresh,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor
            )
            // RoundedCornerShape with an Int takes percent, so 100 gives fully rounded ends. The
            // fill is the status color at 20% alpha, behind text drawn in the full status color.
            Surface(
                color = statusColor.copy(alpha = 0.2f),
                shape = RoundedCornerShape(100)
            ) {
                Text(
                    text = statusText,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = statusColor
                )
            }
        }

        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // The type is lowercased and then its first character is uppercased, so
                    // "ZIYADAH" becomes "Tugas Ziyadah".
                    append("Tugas ${assignment.type.lowercase().replaceFirstChar { it.uppercase() }}")
                }

                val descriptiveTarget = assignment.descriptiveTarget
                // A non-blank descriptiveTarget wins. targetAmount is used only when
                // descriptiveTarget is null or blank and the amount is positive; for example, 3
                // with targetTypeDisplay "Juz" gives "3 Juz". If neither applies, the target
                // clause is left out.
                if (!descriptiveTarget.isNullOrBlank()) {
                    append(" untuk menghafal ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(descriptiveTarget)
                    }
                } else if (assignment.targetAmount > 0) {
                    append(" untuk menghafal ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append("${assignment.targetAmount} $targetTypeDisplay")
                    }
                }

                val qualityTarget = assignment.qualityTarget
                // The literal text "null" counts as absent here, the same as a null or blank
                // value.
                if (!qualityTarget.isNullOrBlank() && qualityTarget != "null") {
                    append(" dengan target nilai ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(qualityTarget)
                    }
                }
                // The period is always added, so a summary that has only the type still ends as a
                // sentence.
                append(".")
            },
            style = MaterialTheme.typography.bodySmall,
            color = contentColor
        )

        // Each branch leaves through return@buildString before appending anything when a required
        // field is null. That yields an empty string, which hides the line. A targetType that
        // matches no branch also yields an empty string.
        val detailText = buildString {
            when (assignment.targetType.lowercase()) {
                "juz" -> {
                    val list = assignment.juzList
                    if (!list.isNullOrEmpty()) {
                        // Sorting comes first, so [3, 1, 2] becomes "Juz 1-3". [1, 3] has a gap
                        // and gives "2 Juz (1, 3)". Duplicates such as [2, 2] also fail the
                        // consecutive check and are listed as "2 Juz (2, 2)".
                        val sorted = list.sorted()
                        // Consecutive juz are shown as a range, otherwise each one is listed.
                        val descriptiveJuz = when {
                            sorted.size == 1 -> "Juz ${sorted[0]}"
                            sorted.size > 1 && sorted.zipWithNext().any { (a, b) -> b != a + 1 } ->
                                "${sorted.size} Juz (${sorted.joinToString(", ")})"
                            else -> "Juz ${sorted.first()}-${sorted.last()}"
                        }
                        append("📖 $descriptiveJuz")
                    } else if (assignment.juzNumber != null) {
                        append("📖 Juz ${assignment.juzNumber}")
                    }
                }
                "ayat" -> {
                    val startS = assignment.surahStart ?: return@buildString
                    val startA = assignment.ayatStart ?: return@buildString
                    val endA = assignment.ayatEnd ?: return@buildString
                    // A surah range is shown only when surahEnd is set and differs from
                    // surahStart. The ayat part always shows start-end.
                    if (startS != assignment.surahEnd && assignment.surahEnd != null) {
                        append("📖 $startS - ${assignment.surahEnd}, Ayat $startA-$endA")
                    } else {
                        append("📖 $startS, Ayat $startA-$endA")
                    }
                }
                "pages" -> {
                    val pageS = assignment.pageStart ?: return@buildString
                    val pageE = assignment.pageEnd ?: return@buildString
                    append("📖 Halaman $pageS-$pageE")
                    // The juz suffix is optional and appears only after a page range has already
                    // been written.
                    if (assignment.juzNumber != null) append(", Juz ${assignment.juzNumber}")
                }
                "surah" -> {
                    val start = assignment.surahStart ?: return@buildString
                    // This uses the same single-versus-range rule as the ayat branch.
                    if (start != assignment.surahEnd && assignment.surahEnd != null) {
                        append("📖 Surah $start - ${assignment.surahEnd}")
                    } else {
                        append("📖 Surah $start")
                    }
                }
            }
        }

        // Skipping the Text also drops its 8dp gap, because spacedBy only spaces children that are
        // emitted.
        if (detailText.isNotBlank()) {
            Text(
                text = detailText,
                style = MaterialTheme.typography.labelSmall,
                color = contentColor.copy(alpha = 0.9f),
                fontWeight = FontWeight.Medium
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Jatuh tempo: $formattedDueDate",
                style = MaterialTheme.typography.labelSmall,
                color = contentColor.copy(alpha = 0.8f)
            )

            Text(
                text = when {
                    // isOverdue is checked first and daysRemaining is negated, so -3 shows
                    // "Terlambat 3 hari". A null value counts as 0 in this branch and the next
                    // one.
                    isOverdue -> "Terlambat ${-(assignment.daysRemaining ?: 0)} hari"
                    (assignment.daysRemaining ?: 0) == 0 -> "Hari ini"
                    // Past the first two branches, a value of 1 shows "Besok" and 5 shows "Sisa 5
                    // hari".
                    assignment.daysRemaining == 1 -> "Besok"
                    else -> "Sisa ${assignment.daysRemaining} hari"
                },
                style = MaterialTheme.typography.labelSmall,
                color = if (isOverdue) MaterialTheme.colorScheme.error else contentColor,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
