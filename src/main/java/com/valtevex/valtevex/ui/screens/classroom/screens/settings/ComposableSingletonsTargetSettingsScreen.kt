/*
 * Supplies fixed composable content for a target-points settings screen: a title, a back icon, a
 * save label, a dialog title and cancel label, and four explanatory cards. The cards cover base
 * points, quality weights, bonuses and a worked calculation. Every figure is a hard-coded string
 * rather than a value computed from settings. The worked example's numbers follow from the rates,
 * weights and bonuses shown in the other cards, so changing one rate means recomputing and editing
 * several texts by hand. PointRow comes from another package, while QualityRow is used without an
 * import and so resolves within this package.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.settings

import com.valtevex.valtevex.ui.screens.group.settings.PointRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.GreenPrimary

val targetSettingsTitle: @Composable () -> Unit = {
    Text(
        text = "Target Poin Setoran",
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleMedium,
    )
}

val targetSettingsBackIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.ArrowBackIosNew,
        contentDescription = "Back"
    )
}

val targetSettingsSaveText: @Composable RowScope.() -> Unit = {
    Text(text = "Simpan")
}

val targetBasePointsContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Poin Dasar",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // The formula multiplies a base rate by a quality weight. For example, 15 ziyadah pages at
        // B/A (90%) would give 15 × 3 × 0.9 = 40.5 points.
        Text(
            "Poin dasar × Bobot kualitas",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The rates are 3 points per ziyadah page, 2 per murojaah page and 30 per murojaah juz.
        // The 3 and 30 reappear as literals in the calculation example card.
        PointRow("Ziyadah per Halaman", "3 poin", GreenPrimary)
        PointRow("Murojaah per Halaman", "2 poin", MaterialTheme.colorScheme.tertiary)
        PointRow("Murojaah per Juz", "30 poin", MaterialTheme.colorScheme.secondary)
    }
}

val targetQualityWeightContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Bobot Kualitas",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            "Pengali berdasarkan kualitas bacaan dan hafalan",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Unlike PointRow, QualityRow takes only a label and a percentage, with no colour. Each
        // percentage is the multiplier in the base formula written as a percent, so 100% means ×
        // 1.0 and 60% means × 0.6.
        QualityRow("A/A (Sempurna)", "100%")
        QualityRow("B/A (Baik)", "90%")
        QualityRow("C/C (Cukup)", "60%")
        QualityRow("D/D (Kurang)", "40%")
    }
}

/**
 * The worked example applies these bonus percentages to the base subtotal. With a subtotal of 75,
 * the 15% bonus gives 11.25 and the 10% bonus gives 7.5.
 */
val targetBonusPointsContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Bonus Poin",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // Each bonus block is a header row plus a condition line. The header row fills the width
        // with SpaceBetween, putting the name on the left and the percentage on the right. The
        // second block repeats this layout exactly, so a further bonus would copy the same
        // pattern.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Bonus Keseimbangan",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = "+15%",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The balance bonus condition is that murojaah makes up between 30% and 60% of the
            // total.
            Text(
                text = "Rasio murojaah 30-60% dari total",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        HorizontalDivider()
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "Bonus Konsistensi",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    "+10%",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            }
            // The consistency bonus condition is at least three weeks of active submissions.
            Text(
                "Aktif setoran minimal 3 minggu",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

val targetCalculationExampleContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Contoh Perhitungan:",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "Siswa dengan kualitas A/A (100%)",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "Poin Dasar:",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        // The base points trace as 15 × 3 × 1.0 = 45 and 1 × 30 × 1.0 = 30, which gives the
        // 75-point subtotal shown next.
        Text("• 15 halaman ziyadah × 3 × 1.0 = 45 poin")
        Text("• 1 juz murojaah × 30 × 1.0 = 30 poin")
        Text(
            text = "Subtotal: 75 poin",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
        HorizontalDivider()
        Text(
            "Bonus:",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
        // A 40% ratio falls inside the 30–60% range, so the balance bonus applies: 75 × 0.15 =
        // 11.25. Four weeks meets the three-week minimum, so the consistency bonus applies: 75 ×
        // 0.10 = 7.5.
        Text("• Bonus Keseimbangan (40% rasio): +11.25 poin")
        Text("• Bonus Konsistensi (4 minggu): +7.5 poin")
        HorizontalDivider()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "Total Poin:",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // The total is 75 + 11.25 + 7.5 = 93.75. Because every figure in this card is a
            // literal, changing any rate, weight or bonus above requires recomputing each line
            // here by hand.
            Text(
                text = "93.75 poin",
                color = BluePrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

val targetSettingsDialogCancelText: @Composable RowScope.() -> Unit = {
    Text(text = "Batal")
}

val targetSettingsDialogTitle: @Composable () -> Unit = {
    Text(text = "Konfirmasi")
}
