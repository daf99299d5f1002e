package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.Balance
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentNeedingAttention
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder

/**
 * Common layout of the classroom narrative cards: an icon and title, a headline figure and the
 * narrative lines below it. While loading, placeholders stand in for the figure and the lines.
 */
@Composable
private fun NarrativeCardBody(
    icon: ImageVector,
    title: String,
    headline: String,
    lines: List<String>,
    isLoading: Boolean,
    extra: @Composable () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
        if (isLoading) {
            ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(60.dp))
        } else {
            Text(headline, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            lines.forEach { line ->
                Text(line, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            extra()
        }
    }
}

/** Ziyadah (new memorization) of the month: pages, points and the top student. */
@Composable
fun ZiyadahKelasNarrativeCardContent(
    isLoading: Boolean,
    totalPages: Int,
    topStudentName: String?,
    topStudentPages: Int,
    averagePerStudent: Float,
    totalPoints: Float
) {
    NarrativeCardBody(
        icon = Icons.AutoMirrored.Rounded.MenuBook,
        title = "Ziyadah Kelas",
        headline = "$totalPages halaman",
        lines = listOfNotNull(
            "Total ${totalPoints.toInt()} poin, rata-rata ${"%.1f".format(averagePerStudent)} per siswa.",
            topStudentName?.let { "Terbanyak: $it ($topStudentPages halaman)." }
        ),
        isLoading = isLoading
    )
}

/** Murojaah (revision) of the month: pages, juz, points and consistent students. */
@Composable
fun MurojaahKelasNarrativeCardContent(
    isLoading: Boolean,
    totalPages: Int,
    totalJuz: Int,
    averagePerStudent: Float,
    consistentStudents: Int,
    totalStudents: Int,
    totalPoints: Float
) {
    NarrativeCardBody(
        icon = Icons.Rounded.Replay,
        title = "Murojaah Kelas",
        headline = "$totalPages halaman • $totalJuz juz",
        lines = listOf(
            "Total ${totalPoints.toInt()} poin, rata-rata ${"%.1f".format(averagePerStudent)} per siswa.",
            "$consistentStudents dari $totalStudents siswa rutin murojaah."
        ),
        isLoading = isLoading
    )
}

/** Quality of the month's memorizations: average score, its grade and the grade distribution. */
@Composable
fun KualitasKelasNarrativeCardContent(
    isLoading: Boolean,
    topQualityStudent: String?,
    score: Int,
    gradeDistribution: Map<String, Int>,
    grade: String
) {
    NarrativeCardBody(
        icon = Icons.Rounded.Star,
        title = "Kualitas Hafalan",
        headline = "$score ($grade)",
        lines = listOfNotNull(
            gradeDistribution.entries.sortedBy { it.key }.joinToString(" • ") { "${it.key}: ${it.value}" }.ifEmpty { null },
            topQualityStudent?.let { "Kualitas terbaik: $it." }
        ),
        isLoading = isLoading
    )
}

/** Consistency: the share of students active every week and those needing motivation. */
@Composable
fun KonsistensiKelasNarrativeCardContent(
    needsMotivation: Int,
    consistentStudents: Int,
    percent: Int,
    averageActiveWeeks: Float,
    isLoading: Boolean,
    mostConsistentStudent: String?
) {
    NarrativeCardBody(
        icon = Icons.AutoMirrored.Rounded.TrendingUp,
        title = "Konsistensi Kelas",
        headline = "$percent% konsisten",
        lines = listOfNotNull(
            "$consistentStudents siswa konsisten, $needsMotivation siswa perlu motivasi.",
            "Rata-rata aktif ${"%.1f".format(averageActiveWeeks)} minggu.",
            mostConsistentStudent?.let { "Paling konsisten: $it." }
        ),
        isLoading = isLoading
    )
}

/** Balance between ziyadah and murojaah across the students. */
@Composable
fun KeseimbanganKelasNarrativeCardContent(
    needsBalance: Int,
    balancedStudents: Int,
    ratioPct: Int,
    percent: Int,
    bestBalancedStudent: String?,
    isLoading: Boolean
) {
    NarrativeCardBody(
        icon = Icons.Rounded.Balance,
        title = "Keseimbangan Kelas",
        headline = "$percent% seimbang",
        lines = listOfNotNull(
            "$balancedStudents siswa seimbang, $needsBalance siswa perlu diseimbangkan.",
            "Rasio rata-rata $ratioPct%.",
            bestBalancedStudent?.let { "Paling seimbang: $it." }
        ),
        isLoading = isLoading
    )
}

/**
 * Students needing attention: counts, then the visible students (tap one to open it) and a
 * button that expands or collapses the rest.
 */
@Composable
fun SiswaButuhPerhatianNarrativeCardContent(
    isLoading: Boolean,
    studentsWithData: Int,
    needAttention: Int,
    visible: List<StudentNeedingAttention>,
    remaining: Int,
    studentsWithoutData: Int,
    onStudentClick: (StudentNeedingAttention) -> Unit,
    expanded: MutableState<Boolean>,
    onTrack: Int,
    totalStudents: Int
) {
    NarrativeCardBody(
        icon = Icons.Rounded.Warning,
        title = "Siswa Butuh Perhatian",
        headline = "$needAttention siswa",
        lines = listOf(
            "$onTrack dari $totalStudents siswa sesuai target.",
            "$studentsWithData siswa memiliki data, $studentsWithoutData belum ada data."
        ),
        isLoading = isLoading
    ) {
        visible.forEach { student ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onStudentClick(student) }
                    .padding(vertical = 6.dp)
            ) {
                Text(student.studentName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                if (student.issues.isNotEmpty()) {
                    Text(student.issues.joinToString(", "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // The toggle appears only when more than three students need attention.
        if (remaining > 0) {
            TextButton(onClick = { expanded.value = !expanded.value }) {
                Text(if (expanded.value) "Tampilkan lebih sedikit" else "Lihat $remaining lainnya")
            }
        }
    }
}
