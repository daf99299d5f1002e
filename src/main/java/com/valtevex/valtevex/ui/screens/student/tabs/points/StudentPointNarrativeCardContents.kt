/*
 * Builds the monthly point cards. Each public composable turns its numbers into a title, a points
 * text and an Indonesian narrative sentence, then hands them to NarrativeCardBody. That shared
 * body lays them out, or shows placeholders while loading. Only the balance card passes extra
 * content below the narrative.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Title, points line and narrative line of one monthly point card. While loading, placeholders
 * stand in for the two lines.
 */
@Composable
private fun NarrativeCardBody(
    title: String,
    pointsText: String,
    narrative: String,
    isLoading: Boolean,
    extra: @Composable () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        // While loading, the extra slot is not drawn either, so the balance ratio also waits for
        // the data.
        if (isLoading) {
            ValtevexTextPlaceholder(120.dp, 20.dp)
            ValtevexTextPlaceholder(220.dp, 16.dp)
        } else {
            Text(text = pointsText, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Text(text = narrative, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // This runs after the narrative, and the default adds nothing.
            extra()
        }
    }
}

@Composable
fun ZiyadahNarrativeCardContent(points: Int, pages: Int, isLoading: Boolean) {
    NarrativeCardBody("Ziyadah", "$points poin", "Hafalan baru bulan ini: $pages halaman.", isLoading)
}

@Composable
fun MurojaahNarrativeCardContent(points: Int, pages: Int, isLoading: Boolean, juz: Int) {
    // This narrative is the only one that reports juz beside pages.
    NarrativeCardBody("Murojaah", "$points poin", "Murojaah bulan ini: $pages halaman, $juz juz.", isLoading)
}

@Composable
fun PoinDasarNarrativeCardContent(basePoints: Int, ziyadahPages: Int, isLoading: Boolean, murojaahPages: Int) {
    // The base points are explained by both page counts, ziyadah first.
    NarrativeCardBody(
        "Poin Dasar",
        "$basePoints poin",
        "Dari $ziyadahPages halaman ziyadah dan $murojaahPages halaman murojaah.",
        isLoading
    )
}

/** The multiplier is printed with two decimals, e.g. 1.25 shows "x1.25". */
@Composable
fun KualitasNarrativeCardContent(qualityMultiplier: Double, behaviorBonus: Int, isLoading: Boolean) {
    // The value is rounded to hundredths, and Double's toString drops extra zeros. For example,
    // 1.234 becomes 123.4, rounds to 123, and shows "x1.23", while 1.5 shows "x1.5". round sends
    // halves to the even neighbor.
    val multiplier = (kotlin.math.round(qualityMultiplier * 100) / 100).toString()
    // behaviorBonus appears only in the sentence, followed by a percent sign.
    NarrativeCardBody("Kualitas", "x$multiplier", "Pengali kualitas setoran bulan ini ($behaviorBonus%).", isLoading)
}

/** The ratio arrives as a fraction and is shown as a whole-number percentage, e.g. 0.75 shows 75%. */
@Composable
fun BonusKeseimbanganNarrativeCardContent(bonus: Int, ratio: Double, ziyadahPages: Int, murojaahPages: Int, isLoading: Boolean) {
    NarrativeCardBody(
        "Bonus Keseimbangan",
        "$bonus poin",
        "Keseimbangan $ziyadahPages halaman ziyadah dan $murojaahPages halaman murojaah.",
        isLoading
    ) {
        // A ratio of 0.756 becomes 75.6 and rounds to 76, and that whole number is passed on.
        BonusKeseimbanganRatioContent(kotlin.math.round(ratio * 100).toInt()).Content()
    }
}

@Composable
fun KonsistensiNarrativeCardContent(bonus: Int, isLoading: Boolean, activeWeeks: Int) {
    // activeWeeks is printed as given inside the sentence.
    NarrativeCardBody("Konsistensi", "$bonus poin", "Aktif setor $activeWeeks minggu bulan ini.", isLoading)
}
