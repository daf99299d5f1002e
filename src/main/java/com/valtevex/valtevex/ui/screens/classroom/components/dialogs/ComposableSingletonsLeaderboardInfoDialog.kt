/*
 * Keeps the leaderboard info dialog's composable lambdas as fields of one object, so each lambda
 * is created once and the same instance goes to every caller. LeaderboardInfoDialogContent uses
 * workedExampleText as the content of its highlighted Surface, and content wraps that whole dialog
 * body.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.valtevex.valtevex.R

internal object `LeaderboardInfoDialogSingletons` {
    @JvmField
    val infoIcon: @Composable () -> Unit = {
            Icon(ImageVector.vectorResource(R.drawable.ic_info), null, tint =
                MaterialTheme.colorScheme.primary)
          }

    /**
     * Fixed worked example using the attendance formula. One day gives 13 ÷ (13 + 1 alfa) = 92%
     * and the next gives 12 ÷ 12 = 100%, averaging 96%. With 100% coverage, the 80/20 weighting
     * gives 76.8 + 20 = 96.8.
     */
    @JvmField
    val workedExampleText: @Composable () -> Unit = {
            Text(
                "Contoh Perhitungan:\n20 Februari 2026:\n\u2022 13 hadir, 1 alfa, 2 izin, 1 sakit\n\u2022 % Kehadiran: 13 \u00f7 14 = 92%\n27 Februari 2026:\n\u2022 12 hadir, 0 alfa, 1 izin, 2 sakit\n\u2022 % Kehadiran: 12 \u00f7 12 = 100%\nRata-rata Kehadiran: (92% + 100%) \u00f7 2 = 96%\nTotal Sesi Berpartisipasi: 10 sesi (tidak dihitung oleh santri yang sakit/izin penuh)\nTotal Sesi Maksimal Kelas: 10 sesi\nCakupan Sesi: (10 \u00f7 10) \u00d7 100 = 100%\n\nSkor Akhir:\n(96% \u00d7 80%) + (100% \u00d7 20%) = 96.8%\nSantri menjadi #1 di Leaderboard! \ud83c\udfc6",
                style = MaterialTheme.typography.bodySmall, color =
                MaterialTheme.colorScheme.onPrimaryContainer)
          }

    @JvmField
    val content: @Composable () -> Unit = {
            LeaderboardInfoDialogContent()
          }
}
