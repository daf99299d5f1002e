/*
 * Fills the body of an attendance info dialog with seven icon, title and description sections, a
 * divider and a closing tip, all in Indonesian. The column scrolls because that much text can run
 * past the space it is given, and rememberScrollState keeps the scroll offset across
 * recompositions. Each section goes through AttendanceInfoSection with the same three arguments,
 * so adding or reordering sections only means editing this list.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.Percent
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Scrollable body of the attendance info dialog, explaining how session-based
 * attendance (Ba'da Subuh, Dhuha, Maghrib) is counted and analysed.
 */
val AttendanceInfoDialogContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Sessions, not days, are the counting unit, so a day with both Ba'da Subuh and Maghrib
        // counts as two sessions.
        AttendanceInfoSection(
            icon = Icons.Rounded.Schedule,
            title = "Berbasis Sesi",
            description = "Kehadiran dihitung per sesi (Ba'da Subuh, Dhuha, Maghrib), bukan per hari. Satu hari bisa memiliki beberapa sesi."
        )

        // A worked example of the stated formula: 18 sessions attended out of 20 gives 18 ÷ 20 ×
        // 100 = 90%.
        AttendanceInfoSection(
            icon = Icons.Rounded.Percent,
            title = "Tingkat Kehadiran",
            description = "Persentase kehadiran = (Sesi hadir ÷ Total sesi) × 100%. Semakin tinggi, semakin baik konsistensi."
        )

        // This section breaks attendance down by session time, so the best and worst slots can be
        // compared.
        AttendanceInfoSection(
            icon = Icons.Rounded.AccessTime,
            title = "Pola Per Sesi",
            description = "Analisis kehadiran berdasarkan waktu sesi (Ba'da Subuh, Dhuha, Maghrib). Identifikasi waktu terbaik dan terburuk."
        )

        // The same kind of breakdown, grouped by day of the week instead of by session.
        AttendanceInfoSection(
            icon = Icons.Rounded.CalendarMonth,
            title = "Pola Per Hari",
            description = "Analisis kehadiran berdasarkan hari dalam seminggu. Temukan pola konsistensi harian."
        )

        AttendanceInfoSection(
            icon = Icons.Rounded.EventBusy,
            title = "Jenis Ketidakhadiran",
            description = "Sakit (S), Izin (I), atau Tanpa Keterangan (A). Setiap jenis memiliki alasan berbeda."
        )

        // Perfect attendance is 100% across every session, meaning the sessions attended equal the
        // total sessions.
        AttendanceInfoSection(
            icon = Icons.Rounded.EmojiEvents,
            title = "Kehadiran Sempurna",
            description = "Siswa dengan kehadiran 100% di semua sesi. Prestasi luar biasa!"
        )

        // Consistency here is the average attendance rate over a chosen period.
        AttendanceInfoSection(
            icon = Icons.Rounded.TrendingUp,
            title = "Konsistensi",
            description = "Tingkat kehadiran rata-rata selama periode tertentu. Ukur kedisiplinan jangka panjang."
        )

        // Sections sit 12 dp apart through spacedBy, and the divider adds 8 dp more above and
        // below to set the tip apart from them.
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

        // Primary colour and medium weight at bodySmall size make the tip read as an aside rather
        // than another section.
        Text(
            text = "💡 Tips: Jaga konsistensi kehadiran di semua sesi untuk hasil belajar maksimal!",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Medium
        )
    }
}
