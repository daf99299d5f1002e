/*
 * Lays out the leaderboard info dialog body as one scrolling column: an intro line, two formula
 * sections split by dividers, a highlighted worked-example card and a list of fairness points.
 * FormulaSection and FairPointItem draw the formula and fairness rows, while the card's text comes
 * from the shared lambda in LeaderboardInfoDialogSingletons. The body reads no state and takes no
 * arguments, so every call shows the same fixed text.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.HealthAndSafety
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Scrollable body of the leaderboard info dialog: the two scoring formulas and why they are fair.
internal object LeaderboardInfoDialogContent {
  /**
   * The invoke operator lets the object be called like a composable function, which is how
   * LeaderboardInfoDialogSingletons.content uses it.
   */
  @Composable
  operator fun invoke() {
      // verticalScroll keeps the whole body reachable when it is taller than the dialog, and
      // rememberScrollState keeps the scroll position across recompositions.
      Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.spacedBy(20.dp),
          horizontalAlignment = Alignment.Companion.Start) {
        Text(text =
            "Peringkat dihitung secara otomatis dan adil berdasarkan dua faktor utama:",
            style = MaterialTheme.typography.bodyMedium, color =
            MaterialTheme.colorScheme.onSurface)
        // Sakit is left out of the denominator, so 18 present and 2 Alfa give 18 ÷ 20 = 90%
        // whatever the 3 Sakit are.
        FormulaSection(icon = Icons.Rounded.CheckCircle, title = "1. Persentase Kehadiran",
            formula = "Hadir \u00f7 (Hadir + Alfa)", note =
            "Hanya Alfa yang mengurangi persentase. Sakit dan Izin TIDAK mengurangi persentase kehadiran.",
            example = "Contoh: 18 hadir, 2 Alfa, 3 Sakit\n\u2192 18 \u00f7 (18 + 2) = 90%")
        HorizontalDivider()
        // Coverage example: 20 of the class's 24 possible sessions gives 20 ÷ 24 ≈ 83%.
        FormulaSection(icon = Icons.Rounded.CalendarMonth, title = "2. Cakupan Sesi", formula =
            "Total Sesi \u00f7 Sesi Maksimal Kelas", note =
            "Santri yang ikut lebih banyak sesi mendapat bobot lebih tinggi.", example =
            "Contoh: 20 sesi dari 24 sesi maksimal\n\u2192 20 \u00f7 24 = 83%")
        HorizontalDivider()
        Surface(shape = MaterialTheme.shapes.medium, color =
            MaterialTheme.colorScheme.primaryContainer, content =
            `LeaderboardInfoDialogSingletons`.workedExampleText)
        // The inner column spaces the heading and fairness rows 8 dp apart, tighter than the 20 dp
        // between the outer sections.
        Column(verticalArrangement =
            Arrangement.spacedBy(8.dp)) {
          Text("Kenapa Formula Ini Fair?", fontWeight = FontWeight.Companion.Bold, color =
              MaterialTheme.colorScheme.primary, style =
              MaterialTheme.typography.titleSmall)
          FairPointItem(icon = Icons.Rounded.HealthAndSafety, text =
              "Tidak menghukum santri yang sakit atau izin resmi")
          FairPointItem(icon = Icons.Rounded.TrendingUp, text =
              "Menghargai konsistensi kehadiran di banyak sesi")
          FairPointItem(icon = Icons.Rounded.AutoAwesome, text =
              "Otomatis menyesuaikan tanpa perlu setting manual")
          FairPointItem(icon = Icons.Rounded.Visibility, text = "Transparan dan mudah dipahami")
        }
      }
  }
}
