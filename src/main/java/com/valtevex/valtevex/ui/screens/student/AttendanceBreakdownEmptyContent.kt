/*
 * Supplies a composable lambda, run in a ColumnScope, that draws a centred empty-state block: a
 * faded pie-chart icon, a title and a centred explanation line. The lambda builds its own nested
 * Column, which fills the width and has 40 dp padding on every side.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PieChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object AttendanceBreakdownEmptyContent {
    // Empty state shown when there are no attendance details yet
    val content: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(40.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is decorative, so contentDescription is null and screen readers skip it.
            // Its onSurfaceVariant tint at 0.4 alpha keeps it fainter than both texts.
            Icon(
                imageVector = Icons.Rounded.PieChart,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
            )
            // The title uses the full onSurfaceVariant colour, so it reads stronger than the 0.7
            // alpha line below.
            Text(
                text = "Belum Ada Rincian",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            // CenterHorizontally only centres the text block, so TextAlign.Center is what centres
            // the wrapped lines.
            Text(
                text = "Rincian kehadiran akan muncul setelah ada data",
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
