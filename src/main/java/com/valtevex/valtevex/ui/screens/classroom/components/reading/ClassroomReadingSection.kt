/*
 * Renders one month of a classroom's reading analytics as a header above a stack of cards. It
 * checks isLoading, then error, then analytics, and shows placeholders, an error card, an empty
 * state or the full report accordingly. Its only state is the subcategory whose explanation dialog
 * is open: an aspect row in the error breakdown sets it, and closing the dialog clears it. The
 * caller owns the data, the period change and student navigation through the parameters and
 * callbacks.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.reading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexEmptyState
import com.valtevex.valtevex.ui.components.getIndonesianMonthName

/**
 * The classroom's reading evaluations for one month: average score and grade, grade
 * distribution, aspect averages and the students needing attention. Tapping the title opens the
 * month picker; tapping a student passes the student's id to onStudentClick.
 */
@Composable
fun ClassroomReadingSection(
    analytics: ClassroomReadingAnalytics?,
    isLoading: Boolean,
    error: String?,
    year: Int,
    month: Int,
    onPeriodClick: () -> Unit,
    onStudentClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null value means no explanation dialog is shown.
    var selectedSubcategory by remember { mutableStateOf<String?>(null) }
    // The AlertDialog opens in its own window, so composing it ahead of the Column does not affect
    // the layout. Dismissing it sets the key back to null, which removes the dialog on the next
    // recomposition.
    selectedSubcategory?.let { ErrorDetailDialog(it) { selectedSubcategory = null } }
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        TabHeader(
            title = "${getIndonesianMonthName(month)} $year",
            subtitle = "Sesi Bacaan",
            onTitleClick = onPeriodClick
        )
        // Loading wins over a stale error, and an error wins over missing data.
        when {
            // While loading, two 120dp-tall placeholder blocks stand in for the cards.
            isLoading -> repeat(2) { ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(120.dp), cornerRadius = 24.dp) }
            // The error string itself becomes the empty-state title, so the caller's message is
            // shown as given.
            error != null -> ValtevexCard { ValtevexEmptyState(title = error, modifier = Modifier.fillMaxWidth().padding(16.dp)) }
            // Analytics that exist but have zero students evaluated are treated like missing data,
            // so the report cards never render with every count at zero.
            analytics == null || analytics.studentsEvaluated == 0 -> ValtevexCard {
                ValtevexEmptyState(title = "Belum ada evaluasi bacaan", modifier = Modifier.fillMaxWidth().padding(24.dp))
            }
            else -> {
                ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Nilai Rata-rata", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // toInt truncates the average toward zero, so an average of 78.9 with
                        // grade B reads "78 (B)".
                        Text(
                            "${analytics.averageScore.toInt()} (${analytics.averageGrade})",
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold
                        )
                        // For example, 12 evaluated out of 30 students with 45 errors reads "12
                        // dari 30 siswa dievaluasi • 45 kesalahan".
                        Text(
                            "${analytics.studentsEvaluated} dari ${analytics.totalStudents} siswa dievaluasi • ${analytics.totalErrors} kesalahan",
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text(
                            "A ${analytics.gradeACount} • B ${analytics.gradeBCount} • C ${analytics.gradeCCount} • D ${analytics.gradeDCount} • E ${analytics.gradeECount}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // The aspect-average card appears only when there are averages, in the order the
                // analytics hold them. Each average is truncated the same way as the overall
                // score.
                if (analytics.aspectAverages.isNotEmpty()) {
                    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Rata-rata per Aspek", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            analytics.aspectAverages.forEach { (aspect, average) ->
                                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text(aspect, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                                    Text("${average.toInt()}", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                                }
                            }
                        }
                    }
                }
                // Aspects are sorted by error count, highest first. Each bar is measured against
                // analytics.totalErrors, so an aspect with 10 of 40 errors fills a quarter.
                // Tapping a subcategory stores its key in selectedSubcategory, which opens the
                // dialog composed above.
                if (analytics.aspectBreakdown.isNotEmpty()) {
                    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Kesalahan per Aspek", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            // Each aspect opens into its subcategories; a subcategory opens its explanation.
                            analytics.aspectBreakdown.entries.sortedByDescending { it.value.count }.forEach { (aspect, data) ->
                                AspectErrorItemWithDetails(
                                    aspect, data.count, analytics.totalErrors, MaterialTheme.colorScheme.error, data.details
                                ) { selectedSubcategory = it }
                            }
                        }
                    }
                }
                // The heading and the student cards are left out entirely when no students need
                // attention.
                if (analytics.studentsNeedingAttention.isNotEmpty()) {
                    Text("Siswa Butuh Perhatian", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    analytics.studentsNeedingAttention.forEach { student ->
                        ValtevexCard(modifier = Modifier.fillMaxWidth(), onClick = { onStudentClick(student.studentId) }) {
                            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(student.studentName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                                // When weakAspects is null or empty, only the error count is
                                // shown. Otherwise the aspects are appended after a bullet and
                                // joined with ", ", as in "5 kesalahan • x, y".
                                Text(
                                    "${student.totalErrors} kesalahan" +
                                        (student.weakAspects?.takeIf { it.isNotEmpty() }?.let { " • ${it.joinToString()}" } ?: ""),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
