/*
 * Fills the group narrative cards for murojaah, memorization quality, consistency and the balance
 * of ziyadah and murojaah. Each public composable turns its figures into a headline value, a unit,
 * optional points and a list of icon-and-text lines. It then hands them to the private
 * GrupNarrativeCardBody, which draws either placeholders while loading or the laid-out card. All
 * four extend ColumnScope, so callers place them inside a column such as a card's content.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Balance
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Murojaah (review) figures of the group: pages and juz reviewed, the average per student, how
 * many students review consistently, and the points earned.
 */
@Composable
fun ColumnScope.MurojaahGrupNarrativeCardContent(
    isLoading: Boolean,
    totalPages: Int,
    totalJuz: Int,
    totalPoints: Float,
    averagePerStudent: Float,
    consistentStudents: Int,
    totalStudents: Int
) {
    // The average is cut to one decimal by scaling, truncating and dividing: 3.47 becomes 34, then
    // 3.4, so it drops digits toward zero and never rounds up. Total pages is the headline value,
    // and this is the card that passes points.
    GrupNarrativeCardBody(
        isLoading = isLoading,
        icon = Icons.Rounded.Refresh,
        title = "Murojaah Grup",
        value = totalPages.toString(),
        unit = "halaman",
        points = totalPoints,
        lines = listOf(
            Icons.Rounded.Person to "Rata-rata: ${((averagePerStudent * 10).toInt()) / 10.0} hal/siswa",
            Icons.Rounded.Star to "$totalJuz juz diulang",
            Icons.Rounded.CalendarMonth to "Konsisten: $consistentStudents dari $totalStudents siswa"
        )
    )
}

/**
 * Memorization quality of the group: the average score with its letter grade, the count per grade
 * and the student with the best quality.
 */
@Composable
fun ColumnScope.KualitasGrupNarrativeCardContent(
    isLoading: Boolean,
    averageQuality: Float,
    gradeDistribution: Map<String, Int>,
    topQualityStudent: String?,
    topQualityClassroom: String?,
    grade: String
) {
    // The grade string is the headline, and the truncated average sits in the unit; for example,
    // 8.76 gives rata-rata 8.7. listOfNotNull drops the grade line when none of A to D is in the
    // map, and drops the best-student line when no name is given. A map of A to 3 and C to 1
    // yields A: 3  C: 1.
    GrupNarrativeCardBody(
        isLoading = isLoading,
        icon = Icons.Rounded.Verified,
        title = "Kualitas Hafalan Grup",
        value = grade,
        unit = "rata-rata ${((averageQuality * 10).toInt()) / 10.0}",
        points = null,
        lines = listOfNotNull(
            // Grades are listed A to D; a grade missing from the map is left out.
            listOf("A", "B", "C", "D").filter { gradeDistribution.containsKey(it) }
                .takeIf { it.isNotEmpty() }
                ?.let { grades -> Icons.Rounded.Person to grades.joinToString("  ") { "$it: ${gradeDistribution[it]}" } },
            topQualityStudent?.let { Icons.Rounded.Star to "Terbaik: $it" + (topQualityClassroom?.let { room -> " ($room)" } ?: "") }
        )
    )
}

/**
 * Consistency of the group: students active every week against those needing motivation, and the
 * average number of active weeks.
 */
@Composable
fun ColumnScope.KonsistensiGrupNarrativeCardContent(
    isLoading: Boolean,
    consistentStudents: Int,
    needsMotivation: Int,
    totalStudents: Int,
    averageActiveWeeks: Float,
    mostConsistentStudent: String?,
    mostConsistentClassroom: String?
) {
    // The average-weeks and needs-motivation lines always appear. The best-student line is added
    // only for a non-null name, with the classroom in parentheses only when it is non-null too.
    // The average uses the same one-decimal truncation as the murojaah card.
    GrupNarrativeCardBody(
        isLoading = isLoading,
        icon = Icons.Rounded.CalendarMonth,
        title = "Konsistensi Grup",
        value = consistentStudents.toString(),
        unit = "dari $totalStudents siswa konsisten",
        points = null,
        lines = listOfNotNull(
            Icons.Rounded.Person to "Rata-rata aktif: ${((averageActiveWeeks * 10).toInt()) / 10.0} minggu",
            Icons.Rounded.Refresh to "Perlu motivasi: $needsMotivation siswa",
            mostConsistentStudent?.let { Icons.Rounded.Star to "Terbaik: $it" + (mostConsistentClassroom?.let { room -> " ($room)" } ?: "") }
        )
    )
}

/**
 * Balance between ziyadah and murojaah in the group: balanced students against those needing
 * balance, and the average ratio as a percentage.
 */
@Composable
fun ColumnScope.KeseimbanganGrupNarrativeCardContent(
    isLoading: Boolean,
    balancedStudents: Int,
    needsBalance: Int,
    totalStudents: Int,
    averageRatio: Float,
    bestBalancedStudent: String?,
    bestBalancedClassroom: String?
) {
    // The ratio is multiplied by 100 and rounded with kotlin.math.round, which sends exact halves
    // to the even neighbor. So 0.456 gives 46%, while 0.125 gives 12%, not 13%.
    GrupNarrativeCardBody(
        isLoading = isLoading,
        icon = Icons.Rounded.Balance,
        title = "Keseimbangan Grup",
        value = balancedStudents.toString(),
        unit = "dari $totalStudents siswa seimbang",
        points = null,
        lines = listOfNotNull(
            Icons.Rounded.Person to "Rasio rata-rata: ${kotlin.math.round(averageRatio * 100).toInt()}%",
            Icons.Rounded.Refresh to "Perlu diseimbangkan: $needsBalance siswa",
            bestBalancedStudent?.let { Icons.Rounded.Star to "Terbaik: $it" + (bestBalancedClassroom?.let { room -> " ($room)" } ?: "") }
        )
    )
}

/**
 * Layout shared by the group narrative cards, the same as the ziyadah card: title row, a large
 * value with its unit, detail lines, and the points on the right when given.
 */
@Composable
private fun GrupNarrativeCardBody(
    isLoading: Boolean,
    icon: ImageVector,
    title: String,
    value: String,
    unit: String,
    points: Float?,
    lines: List<Pair<ImageVector, String>>
) {
    // While loading, three fixed-size placeholder bars stand in for the title, value and detail
    // lines, and none of the figures are read.
    if (isLoading) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ValtevexTextPlaceholder(width = 180.dp, height = 20.dp)
            ValtevexTextPlaceholder(width = 280.dp, height = 56.dp)
            ValtevexTextPlaceholder(width = 200.dp, height = 16.dp)
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(icon, null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                Text(title, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)
            }
            // The left column takes the remaining width through weight(1f), so the points column
            // keeps its natural width at the right edge.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                    // Value and unit share one Text as styled spans, so the large value and the
                    // smaller unit flow and wrap as one piece of text.
                    Text(
                        buildAnnotatedString {
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary, fontSize = 36.sp, fontWeight = FontWeight.Bold)) {
                                append(value)
                            }
                            append(" ")
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)) {
                                append(unit)
                            }
                        }
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                        // Each pair is destructured into icon and text and drawn in list order,
                        // one row per line.
                        lines.forEach { (lineIcon, text) ->
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Icon(lineIcon, null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
                // Among the callers in this file, only the murojaah card passes points; for the
                // others null hides this column entirely.
                if (points != null) {
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.End) {
                        // toInt truncates, so 12.9 points shows as 12.
                        Text(points.toInt().toString(), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.displayMedium)
                        Text("Poin", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
