/*
 * Shows a centred two-line tile with a fixed label above the overview attendance rate from the
 * given range data. The rate is formatted as a whole-number percentage. Both lines use the
 * onPrimaryContainer colour.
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
 * Only trendData.overview.attendanceRate is read, and it is read on each composition of Content.
 */
class TrendOverviewAverageContent(private val trendData: MemberAttendanceRangeData) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value line below shows 0% when the rate is null, and 87.9 shows as 87%.
            Text(
                text = "Rata-rata",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
            // Display percentage truncated to a whole number
            Text(
                text = "${trendData.overview.attendanceRate?.toInt() ?: 0}%",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
