/*
 * Renders a scrollable, static explanation of the point system: a column of PointInfoSection
 * calls, each given an icon, a heading and a description string, followed by a divider and a
 * closing tip. Nothing is computed here. The rates and percentages exist only inside these
 * strings, so any change to the scoring rules must be copied into this text by hand.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Balance
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.Grade
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PointSystemInfoContent() {
    // verticalScroll with rememberScrollState lets the nine sections scroll when they exceed the
    // available height. Compose throws if this Column is placed inside another vertically
    // scrolling parent that gives it unbounded height.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Sections appear in the order written: the two activity sources, then their base sum,
        // quality, the two bonuses, the total, and finally the class and group targets.
        PointInfoSection(
            Icons.Rounded.TrendingUp,
            "Ziyadah (Hafalan Baru)",
            "Poin untuk menambah hafalan baru. Setiap halaman = 3 poin × kualitas."
        )
        PointInfoSection(
            Icons.Rounded.Refresh,
            "Murojaah (Muroja'ah)",
            "Poin untuk mengulang hafalan. Halaman = 2 poin, Juz = 30 poin × kualitas."
        )
        PointInfoSection(
            Icons.Rounded.Star,
            "Base Points",
            "Total poin dasar dari ziyadah + murojaah sebelum bonus."
        )
        PointInfoSection(
            Icons.Rounded.Grade,
            "Kualitas",
            "Rata-rata nilai bacaan dan hafalan. Semakin tinggi kualitas, semakin banyak poin."
        )
        // Worked reading of the stated rule: a murojaah ratio of 40% falls inside the 30–60%
        // window and earns the +15%, while 25% does not.
        PointInfoSection(
            Icons.Rounded.Balance,
            "Balance Bonus",
            "Bonus +15% jika ratio murojaah 30-60% dari total hafalan. Mendorong keseimbangan."
        )
        PointInfoSection(
            Icons.Rounded.CalendarToday,
            "Consistency Bonus",
            "Bonus +10% jika aktif minimal 3 minggu dalam sebulan. Mendorong konsistensi."
        )
        // As described here, the total is additive. With a base of 100 and both bonuses taken as
        // percentages of that base, it reads as 100 + 15 + 10 = 125.
        PointInfoSection(
            Icons.Rounded.EmojiEvents,
            "Total Poin",
            "Base Points + Balance Bonus + Consistency Bonus."
        )
        PointInfoSection(
            Icons.Rounded.Flag,
            "Target Kelas",
            "Target poin bulanan yang ditetapkan oleh kelas. Ukur pencapaianmu!"
        )
        PointInfoSection(
            Icons.Rounded.Groups,
            "Target Grup",
            "Target poin bulanan grup (jika kelas tergabung dalam grup). Tantangan bersama!"
        )

        // The 8.dp vertical padding adds to the column's 12.dp spacing, setting the closing tip
        // apart from the definitions.
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

        // The primary colour and medium weight make the tip stand out from the sections above.
        Text(
            text = "💡 Tips: Jaga kualitas bacaan, seimbangkan ziyadah & murojaah, dan konsisten setiap minggu untuk poin maksimal!",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
