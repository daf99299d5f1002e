/*
 * Provides two full-width ColumnScope pieces for a today's attendance bottom sheet: a skeleton
 * attendance card and an empty state for a day with no schedule. The skeleton stacks a two-ended
 * header row, one wider line and a pair of equal pill blocks, each 12dp apart. The empty state
 * centers an icon, a semibold title and a body line. It reads every color from the theme when
 * composed, so it follows the active color scheme.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

// Static composable content used by TodayAttendanceBottomSheet.
object ComposableSingletonsTodayAttendanceBottomSheet {
    /**
     * Worked width on a 360dp parent: 20dp of padding per side leaves 320dp. In the bottom row,
     * 320 - 8 = 312dp is split evenly, giving each pill 156dp.
     */
    val attendanceCardPlaceholder: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // SpaceBetween pushes the two header placeholders to opposite edges, whatever their
            // sizes.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                ValtevexTextPlaceholder(100.dp, 14.dp)
                ValtevexTextPlaceholder(80.dp, 14.dp)
            }
            ValtevexTextPlaceholder(150.dp, 20.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // RoundedCornerShape(100) sets the corners as a percentage, so each 40dp-high
                // block gets fully rounded ends. Its weight(1f) matches its sibling's, which keeps
                // the two equal.
                ValtevexPlaceholder(Modifier.weight(1f).height(40.dp), RoundedCornerShape(100))
                ValtevexPlaceholder(Modifier.weight(1f).height(40.dp), RoundedCornerShape(100))
            }
        }
    }

    /**
     * The 32dp padding is larger than the card skeleton's 20dp, and CenterHorizontally centers
     * each child on the full width.
     */
    val noScheduleToday: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 48dp icon is decorative (null description), so screen readers read only the two
            // texts below it.
            Icon(
                Icons.Rounded.EventBusy,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // All three children use onSurfaceVariant. The title is set apart only by titleMedium
            // and SemiBold weight; both texts are inline literals, not resources.
            Text(
                "Tidak ada jadwal hari ini",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                "Nikmati hari libur Anda",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
