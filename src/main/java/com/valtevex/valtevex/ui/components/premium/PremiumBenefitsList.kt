/*
 * Draws a vertical list of benefit lines, each with a check mark in front, and defines three
 * preset string lists a caller can pass. PremiumBenefitsList hands each string to
 * PremiumBenefitItem and stacks the rows 12dp apart. Each row puts a 20dp check icon, tinted with
 * the theme's primary color, 8dp before its text.
 */
package com.valtevex.valtevex.ui.components.premium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * PremiumBenefitsList uses this list when no benefits argument is given.
 */
val defaultPremiumBenefits = listOf(
    "Akses data historis tanpa batas",
    "Grafik data lengkap dan informatif",
    "Analisis tren semester & tahunan",
    "Export laporan ke PDF (Mode Pengajar)",
    "Tambah lebih dari satu siswa (Mode Orang Tua)"
)

/**
 * Not used by default; a caller must pass this list explicitly.
 */
val educatorPremiumBenefits = listOf(
    "Export laporan ke PDF",
    "Laporan dengan grafik dan trend",
    "Akses data historis tanpa batas",
    "Akses data bulan sebelumnya",
    "Dukungan teknis prioritas"
)

val parentPremiumBenefits = listOf(
    "Tambah lebih dari 1 siswa",
    "Akses data historis tanpa batas",
    "Akses data bulan sebelumnya",
    "Laporan progres anak",
    "Notifikasi otomatis"
)

@Composable
fun PremiumBenefitItem(text: String) {
    // No vertical alignment is set, so the Row's default top alignment applies and the icon lines
    // up with the first line of wrapped text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The null contentDescription marks the icon as decorative, so screen readers read only
        // the text.
        Icon(
            Icons.Rounded.Check,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun PremiumBenefitsList(
    benefits: List<String> = defaultPremiumBenefits,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows keep the list's order, and an empty list gives an empty Column.
        benefits.forEach { benefit ->
            PremiumBenefitItem(benefit)
        }
    }
}
