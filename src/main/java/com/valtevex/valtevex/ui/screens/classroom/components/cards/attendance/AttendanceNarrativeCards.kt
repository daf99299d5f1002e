/*
 * Draws attendance-rate rows grouped by day and by session as Compose cards. Each card composable
 * walks its pattern list and draws one row item per entry. Each row shows a label, a five-dot
 * rating whose filled count and colour come from the attendance rate, and the rate as a whole
 * percentage with present/total session counts. Day rows turn English day names into Indonesian
 * labels through getDayNameIndonesian, and a null rate is treated as zero in both the dots and the
 * text.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DayPattern
import com.valtevex.valtevex.shared.model.SessionPattern
import com.valtevex.valtevex.ui.components.ValtevexCard
import java.util.Locale

/**
 * Attendance pattern cards (per day and per session) and their row items.
 */

@Composable
fun KonsistensiPerHariCard(
    patterns: List<DayPattern>,
    isSavedMode: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier) {
        Column {
            // Rows appear in list order with no sorting or spacing between them, and an empty list
            // gives an empty card.
            patterns.forEach { pattern ->
                DayPatternItem(pattern)
            }
        }
    }
}

@Composable
fun PolaKehadiranPerSesiCard(
    patterns: List<SessionPattern>,
    isSavedMode: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier) {
        Column {
            patterns.forEach { pattern ->
                SessionPatternItem(pattern)
            }
        }
    }
}

@Composable
fun DayPatternItem(pattern: DayPattern) {
    // The label gets a fixed 80dp width and the dot row takes the remaining weight, so dots and
    // figures line up from one day to the next.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = getDayNameIndonesian(pattern.dayName),
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )

        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val rate = pattern.attendanceRate ?: 0f
            // The rate is scaled to the range 0..5 and truncated, so 87% gives 4.35 and 4 filled
            // dots, and 19% gives none. Values above 100 clamp to 5 and negative values clamp to
            // 0.
            val filledCircles = (rate / 100f * 5).toInt().coerceIn(0, 5)

            for (i in 0 until 5) {
                // The colour follows the rate itself, not the dot count. A rate of 90 or more uses
                // primary, 75 up to 90 uses tertiary, and anything lower uses error. For example,
                // 80% gives 4 tertiary dots.
                val circleColor = if (i < filledCircles) {
                    when {
                        rate >= 90f -> MaterialTheme.colorScheme.primary
                        rate >= 75f -> MaterialTheme.colorScheme.tertiary
                        else -> MaterialTheme.colorScheme.error
                    }
                } else {
                    // Unfilled dots keep a neutral colour, so the row always shows five dots.
                    MaterialTheme.colorScheme.surfaceVariant
                }
                // No content description is set, and the same rate appears as text in the column
                // beside the dots.
                Icon(
                    imageVector = Icons.Rounded.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = circleColor
                )
            }
        }

        Column(
            modifier = Modifier.width(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // toInt truncates rather than rounds, so 89.9 shows as 89%.
            Text(
                text = "${pattern.attendanceRate?.toInt() ?: 0}%",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The counts are shown as given and are not checked against the rate shown above them.
            Text(
                text = "(${pattern.presentSessions}/${pattern.totalSessions} sesi)",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
fun SessionPatternItem(pattern: SessionPattern) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Here the time label takes the flexible weight and the dot row keeps its natural width,
        // which is the reverse of the day row's layout.
        Text(
            text = pattern.timeLabel,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val rate = pattern.attendanceRate ?: 0f
            // This uses the same scaling and clamping as the day row: 100% gives 5 dots and 50%
            // gives 2.
            val filledCircles = (rate / 100f * 5).toInt().coerceIn(0, 5)

            for (i in 0 until 5) {
                val circleColor = if (i < filledCircles) {
                    when {
                        rate >= 90f -> MaterialTheme.colorScheme.primary
                        rate >= 75f -> MaterialTheme.colorScheme.tertiary
                        else -> MaterialTheme.colorScheme.error
                    }
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                }
                Icon(
                    imageVector = Icons.Rounded.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = circleColor
                )
            }
        }

        Column(
            modifier = Modifier.width(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // This is the same truncated percentage as the day row, with null shown as 0%.
            Text(
                text = "${pattern.attendanceRate?.toInt() ?: 0}%",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "(${pattern.presentSessions}/${pattern.totalSessions} sesi)",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Matching ignores case and surrounding whitespace, so " MONDAY " gives "Senin". Any other name is
 * returned trimmed with its first character uppercased, so "libur" gives "Libur".
 */
fun getDayNameIndonesian(dayName: String): String {
    val key = dayName.lowercase(Locale.ROOT).trim()
    return when (key) {
        "monday" -> "Senin"
        "tuesday" -> "Selasa"
        "wednesday" -> "Rabu"
        "thursday" -> "Kamis"
        "friday" -> "Jumat"
        "saturday" -> "Sabtu"
        "sunday" -> "Minggu"
        else -> {
            // Unknown names are trimmed and capitalized
            dayName.trim().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
    }
}
