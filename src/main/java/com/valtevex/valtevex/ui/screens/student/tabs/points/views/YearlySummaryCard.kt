/*
 * Renders a card with a student's yearly points summary: a header with a calendar icon and title,
 * a divider, and then one of three bodies. While isLoading is true it shows four placeholder rows,
 * otherwise four stat rows built from pointsYear, or an empty-data message when pointsYear is
 * null. The loading check comes first, so a non-null pointsYear stays hidden until loading ends.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

@Composable
fun YearlySummaryCard(
    isLoading: Boolean,
    pointsYear: StudentPointsYear?
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The header row stays visible in every state, so the card keeps its title while data
            // loads or is absent.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.CalendarToday,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "Ringkasan Tahun",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }

            HorizontalDivider()

            // This is checked before pointsYear, so data passed in during a reload is not drawn
            // until isLoading turns false.
            if (isLoading) {
                // The four skeleton rows match the four stat rows of the loaded state, so the row
                // count does not change when data arrives.
                repeat(4) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The wider placeholder stands for the label and the narrower one for the
                        // value, following the SpaceBetween layout of a stat row.
                        ValtevexTextPlaceholder(150.dp, 16.dp)
                        ValtevexTextPlaceholder(80.dp, 16.dp)
                    }
                }
            } else {
                // The stat rows are drawn only when pointsYear is non-null, and the run branch
                // below covers the null case. If a value is fractional, toInt() drops the fraction
                // rather than rounding, so 12.9 is shown as "12 poin".
                pointsYear?.let { yearData ->
                    YearlyStatRow(
                        icon = Icons.Rounded.EmojiEvents,
                        label = "Total Poin",
                        value = "${yearData.totalPoints.toInt()} poin"
                    )
                    YearlyStatRow(
                        icon = Icons.AutoMirrored.Rounded.TrendingUp,
                        label = "Rata-rata per Bulan",
                        value = "${yearData.averagePerMonth.toInt()} poin"
                    )
                    // The month name and its points go into one value string, so a bestMonth of
                    // "Maret" with highestPoints 40.0 reads "Maret (40 poin)".
                    YearlyStatRow(
                        icon = Icons.Rounded.ArrowUpward,
                        label = "Bulan Terbaik",
                        value = "${yearData.bestMonth} (${yearData.highestPoints.toInt()} poin)"
                    )
                    YearlyStatRow(
                        icon = Icons.Rounded.ArrowDownward,
                        label = "Bulan Terburuk",
                        value = "${yearData.worstMonth} (${yearData.lowestPoints.toInt()} poin)"
                    )
                } ?: run {
                    // This is reached only when loading has finished and pointsYear is null. The
                    // vertical padding gives the single line some height in place of the four
                    // rows.
                    Text(
                        text = "Belum ada data",
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
