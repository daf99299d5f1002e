/*
 * Defines reusable composable lambdas for an attendance trend sheet: a ranking info icon, a
 * loading placeholder for a lazy-list item, and the content of a sheet that explains how the
 * ranking is computed. Each one is a top-level val holding a lambda, so callers pass it as a
 * content slot instead of calling a function with arguments. The receiver types (LazyItemScope,
 * ColumnScope) limit where each lambda can be passed. None of them reads state or takes input, and
 * all of their text is fixed.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Calculate
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Percent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The contentDescription is set, so accessibility services announce the icon instead of treating
 * it as decorative.
 */
val attendanceTrendRankingInfoIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = "Info peringkat",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * The fixed 200dp height keeps the item from shrinking to the spinner's own size while loading.
 * The Box centers the indicator across the full width.
 */
val attendanceTrendLoadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The 24dp side padding and 32dp bottom padding apply inside the caller's column. The ColumnScope
 * receiver itself is never used.
 */
val attendanceRankingInfoSheetContent: @Composable ColumnScope.() -> Unit = @Composable {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Cara Perhitungan Peringkat",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AttendanceInfoItem(
                icon = Icons.Rounded.Percent,
                title = "Tingkat Kehadiran",
                description = "Persentase kehadiran dari total sesi yang diikuti",
            )
            AttendanceInfoItem(
                icon = Icons.Rounded.CalendarMonth,
                title = "Cakupan (Coverage)",
                description = "Seberapa banyak sesi yang diikuti dibanding siswa lain",
            )
            // The formula appears only as text and is not computed here. For example, 0.8
            // attendance with 0.5 coverage gives 0.8 × (0.5 + 0.25) = 0.6. Zero coverage halves
            // the rate, and full coverage keeps it unchanged.
            AttendanceInfoItem(
                icon = Icons.Rounded.Calculate,
                title = "Skor Akhir",
                description = "Tingkat Kehadiran × (0.5 + 0.5 × Cakupan)",
            )
        }

        // The divider's 4dp vertical padding is added on top of the parent's 20dp spacing.
        HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))

        Text(
            text = "Siswa dengan kehadiran tinggi DAN mengikuti banyak sesi akan mendapat peringkat lebih baik.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
