/*
 * Shows a centred two-line tile with a fixed label above the total session count from the given
 * range data's overview. Both lines use the onTertiaryContainer colour. Its layout matches the
 * average tile and differs only in text and colour.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData

/**
 * Only trendData.overview.totalSessions is read, and it is read on each composition of Content.
 */
class TrendOverviewTotalContent(private val trendData: MemberAttendanceRangeData) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Total Sesi",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
            // The count is placed into the string as is, with no grouping or unit, so 1200 appears
            // as 1200.
            Text(
                text = "${trendData.overview.totalSessions}",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
