/*
 * Renders the body of a card that lists how consistently a member attends on each weekday. A
 * header row with a calendar icon and title comes first, then one row per pattern. Each row shows
 * a display name for the day, the raw present/total count and a whole-number percentage whose
 * colour reflects the rate. The function holds no state; everything comes from its two parameters.
 * Because it extends ColumnScope, it can only be called inside a Column or another ColumnScope.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupMemberDayPattern

/**
 * Rows follow the order of the patterns list. An empty list leaves only the header. Keys of
 * dayNameMap must match pattern.dayName exactly for a translation to be used.
 */
@Composable
fun ColumnScope.DayPatternsCardContent(
    patterns: List<GroupMemberDayPattern>,
    dayNameMap: Map<String, String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(Icons.Rounded.CalendarMonth, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
            Text(text = "Konsistensi Per Hari", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
        }

        // One row is emitted per pattern, and duplicate day names produce duplicate rows.
        patterns.forEach { pattern ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Falls back to the raw day name when no display name is mapped
                Text(
                    text = dayNameMap[pattern.dayName] ?: pattern.dayName,
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The raw counts are shown without any division, so a total of zero simply
                    // reads "0/0".
                    Text(
                        text = "${pattern.present}/${pattern.total}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // toInt truncates toward zero, so a rate of 89.9 is shown as "89%". The colour
                    // comes from the float, and because the thresholds are whole numbers, the text
                    // and the colour still agree.
                    Text(
                        text = "${pattern.rate.toInt()}%",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = when {
                            // The branches run from the highest threshold down. At 90 or more the
                            // colour is primary, from 75 up to just under 90 it is tertiary, and
                            // below 75 it is error. For example, 80.0 fails the first check and
                            // passes the second, so it is tertiary.
                            pattern.rate >= 90f -> MaterialTheme.colorScheme.primary
                            pattern.rate >= 75f -> MaterialTheme.colorScheme.tertiary
                            else -> MaterialTheme.colorScheme.error
                        }
                    )
                }
            }
        }
    }
}
