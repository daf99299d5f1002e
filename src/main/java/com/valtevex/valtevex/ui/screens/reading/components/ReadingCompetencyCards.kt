/*
 * Builds Material 3 cards for a reading-level screen, each showing one aspect of a ReadingLevel,
 * or fixed text, in Indonesian. Most cards hand their frame to InfoCard, which draws an
 * icon-and-title header row above whatever body the caller supplies. The two cards that take no
 * level pass a constant container color instead of the theme surface. Cards that take a level read
 * its fields directly on every recomposition and keep no state of their own, so their content
 * changes only when the caller passes a different level. List fields such as matanReferences,
 * checklist and targetDuration become one row composable per element, in list order.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.EmojiObjects
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlin.math.roundToInt

/**
 * Shared frame for the cards below. containerColor defaults to the theme surface, read during
 * composition, so a card follows the current theme unless the caller overrides it.
 */
@Composable
fun InfoCard(
    title: String,
    icon: ImageVector,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    content: @Composable ColumnScope.() -> Unit
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        Column {
            Row {
                // contentDescription is null, so accessibility services skip the icon and the
                // title text alone names the card.
                Icon(icon, null)
                Text(title, style = MaterialTheme.typography.titleMedium)
            }
            // content runs inside this Column's lambda with its ColumnScope as receiver, so the
            // caller's children stack under the header row and Column-only modifiers in a body
            // apply to this column.
            content()
        }
    }
}

@Composable
fun WhyThisLevelCard(level: ReadingLevel) {
    // Only the title depends on the level, through grade; the four reasons and the assessment text
    // are the same for every level.
    InfoCard(
        title = "🎯 Mengapa Santri Masuk Level ${level.grade}?",
        icon = Icons.Rounded.Help
    ) {
        Column {
            Text("Kemampuan membaca telah stabil", style = MaterialTheme.typography.bodyMedium)
            Text("Akurasi tinggi sesuai standar kelompok", style = MaterialTheme.typography.bodyMedium)
            Text("Tajwid dasar baik pada bacaan mad & huruf", style = MaterialTheme.typography.bodyMedium)
            Text("Siap membaca ayat pendek dengan mandiri", style = MaterialTheme.typography.bodyMedium)

            Spacer(Modifier.height(8.dp))

            // The assessment block sits on a surfaceVariant background with 8 dp rounded corners,
            // which sets it apart from the reasons above it.
            Surface(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(8.dp)
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text("🎤 Assessment:", fontWeight = FontWeight.Bold)
                    Text("Santri membaca dasar dengan lebih stabil, tartil, dan mulai memahami makna surat yang dibaca.")
                }
            }
        }
    }
}

@Composable
fun MatanReferenceCard(level: ReadingLevel) {
    InfoCard(
        title = "Referensi Matan",
        icon = Icons.AutoMirrored.Rounded.MenuBook
    ) {
        // Items are emitted straight into InfoCard's column, one per reference in list order; an
        // empty list leaves the card with only its header row.
        level.matanReferences.forEach { reference ->
            MatanReferenceItem(reference)
        }
    }
}

@Composable
fun LearningFocusCard(level: ReadingLevel) {
    InfoCard(
        title = "💡 Rekomendasi Pembelajaran",
        icon = Icons.Rounded.EmojiObjects
    ) {
        Column {
            Text("🕌 Materi Pembelajaran:", fontWeight = FontWeight.SemiBold)
            // level.description is the only line that depends on the level; the methods and
            // teacher tips below are the same for every level.
            Text("• ${level.description}")

            Spacer(Modifier.height(8.dp))

            Text("📚 Metode Pembelajaran:", fontWeight = FontWeight.SemiBold)
            Text("• Muraja'ah bacaan surat pendek rutin")
            Text("• Tahfidz (menghafal) per surat")

            Spacer(Modifier.height(8.dp))

            Text("💡 Tips untuk Guru:", fontWeight = FontWeight.SemiBold)
            Text("• Dorong santri membaca dengan lebih lancar tanpa terbata")
            Text("• Tekankan sifat bacaan seperti ghunnah dan qalqalah")
        }
    }
}

/**
 * Takes no level, so its title and body never vary. Its containerColor is a constant ARGB value
 * that replaces InfoCard's theme default and does not follow the theme.
 */
@Composable
fun LearningRecommendationCard() {
    InfoCard(
        title = "📖 Rekomendasi Pembelajaran (Level D)",
        icon = Icons.Rounded.School,
        containerColor = Color(0xFFE3F2FD)
    ) {
        // The whole body is a single Text, and the \n\n sequences make the blank lines between
        // sections, so any layout change means editing this string.
        Text(
            "Materi Pembelajaran: Membaca surat-surat Al-Qur’an demi memperlancar bacaan dan memperdalam pemahaman makna.\n\n" +
                    "Surat Minggu Ini:\n" +
                    "- Surat yang sudah di baca pada minggu sebelumnya sebagai bahan muraja’ah pekanan.\n" +
                    "- Amma di luar tahfidz (kecuali telah khatam sebelum naik ke Level D)\n\n" +
                    "Tahfidz: Minimal 1 surat\n" +
                    "Muraja’ah: Surat lama sebagai bahan muraja’ah pekanan pada minggu sebelumnya."
        )
    }
}

/**
 * Stacks three lines per reference: name in semibold, arabicText in the primary color, and
 * translation in small italic muted text. The 4 dp vertical padding spaces items that follow one
 * another.
 */
@Composable
fun MatanReferenceItem(reference: MatanReference) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        Text(
            reference.name,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            reference.arabicText,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            reference.translation,
            fontStyle = FontStyle.Italic,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun CompetencyChecklistCard(level: ReadingLevel) {
    InfoCard(
        title = "✅ Checklist Observasi",
        icon = Icons.Rounded.Checklist
    ) {
        Column {
            // One ChecklistItem per string, in list order.
            level.checklist.forEach { item ->
                ChecklistItem(item)
            }
        }
    }
}

@Composable
fun ChecklistItem(text: String) {
    // Top alignment keeps the icon level with the first line when the text wraps onto several
    // lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            Icons.Rounded.CheckBox,
            null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        // weight(1f) makes the text take exactly the width left after the 20 dp icon and the 8 dp
        // gap, so wrapped lines stay in a column beside the icon.
        Text(
            text,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun TargetDurationCard(level: ReadingLevel) {
    InfoCard(
        title = "📅 Target Durasi",
        icon = Icons.Rounded.Schedule
    ) {
        // One DurationItem per targetDuration string, in list order; an empty list shows only the
        // header.
        level.targetDuration.forEach { duration ->
            DurationItem(duration)
        }
    }
}

@Composable
fun DurationItem(text: String) {
    // Uses the same row layout as ChecklistItem, but with a timer icon and no weight on the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            Icons.Rounded.Timer,
            null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun ProfileCard(level: ReadingLevel) {
    InfoCard(
        title = "📊 Profil Santri Level ${level.grade}",
        icon = Icons.Rounded.Person
    ) {
        Column {
            // Status is fixed text; the other four rows are filled from level fields.
            ProfileMetric("Status", "Assessment Penempatan")
            ProfileMetric("Level", "Level ${level.grade}")
            ProfileMetric("Kelompok", level.levelName)
            // minAccuracy is scaled by 100 and rounded to the nearest whole percent: 0.875 becomes
            // 87.5, which roundToInt turns into 88, shown as "88%".
            ProfileMetric("Akurasi Minimal", "${(level.minAccuracy * 100).roundToInt()}%")
            ProfileMetric("Fokus Utama", level.description)
        }
    }
}

@Composable
fun ProfileMetric(label: String, value: String) {
    // SpaceBetween pushes the label to the row's left edge and the value to its right edge across
    // the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            value,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Fixed content with no level parameter, drawn on a constant container color.
 */
@Composable
fun QualificationCard() {
    InfoCard(
        title = "🎓 Kualifikasi Level A",
        icon = Icons.Rounded.School,
        containerColor = Color(0xFFE8F5E9)
    ) {
        Column {
            // The trailing newline here and the leading newline in the last Text add blank lines
            // around the phase list, which is indented 16 dp.
            Text("Seluruh santri Level A telah melalui semua fase Level B, C, D sebelum masuk Level A:\n")

            Column(modifier = Modifier.padding(start = 16.dp)) {
                Text("Fase B (18 bulan) – persiapan dasar (IQRA, hijaiyyah, tajwid dasar, hafalan doa, adab)")
                Text("Fase C (1 tahun) – mad, wasl & waqf, hafalan juz ‘Amma + 20 surat/minggu")
                Text("Fase D (1 tahun) – hafalan juz 30 + surat sepanjang tahun")
            }

            Text("\nTahfidz otomatis aktif di Level A")
        }
    }
}

/**
 * Draws one learning method on a tonally elevated 8 dp rounded surface rather than through
 * InfoCard. Its icon is a text value drawn with Text, not an ImageVector.
 */
@Composable
fun LearningMethodItem(method: LearningMethod) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            // SpaceBetween places the icon text at the start, the title in the middle and the
            // duration at the end of the row.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(method.icon)
                Text(method.title, fontWeight = FontWeight.Bold)
                // duration passes through a string template, so whatever its type, it is shown in
                // its toString form.
                Text("${method.duration}")
            }
            Text(method.materi)
            Text(method.tips)
        }
    }
}
