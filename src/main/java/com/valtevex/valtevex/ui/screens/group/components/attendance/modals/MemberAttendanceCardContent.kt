/*
 * Draws one leaderboard row for a member: an optional rank badge, the name above a present/total
 * count, and the attendance percentage at the right edge with an optional perfect label. All text
 * uses the caller's content color, with secondary lines dimmed to 70% alpha.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Stars
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun MemberAttendanceCardContent(
    rank: Int?,
    contentColor: Color,
    memberName: String,
    totalPresent: Int,
    totalSessions: Int,
    attendanceRate: Float,
    isPerfect: Boolean
) {
    // The 12dp spacing separates whichever parts are present, and the weighted name column takes
    // the leftover width so the percentage stays flush right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Rank icon/number
        if (rank != null) {
            // The fixed 40dp slot keeps names aligned across ranked rows whichever icon or number
            // is drawn; when rank is null the slot is left out and the name starts at the row's
            // padding.
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // Ranks 1 to 3 get icons tinted from the theme rather than contentColor, with
                // first place drawn larger at 28dp; any other value, including 0 or negatives,
                // falls to the text form, so 7 shows "#7".
                when (rank) {
                    1 -> Icon(
                        imageVector = Icons.Rounded.EmojiEvents,
                        contentDescription = "Rank 1",
                        modifier = Modifier.size(28.dp),
                        tint = MaterialTheme.colorScheme.tertiary
                    )
                    2 -> Icon(
                        imageVector = Icons.Rounded.WorkspacePremium,
                        contentDescription = "Rank 2",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    3 -> Icon(
                        imageVector = Icons.Rounded.Stars,
                        contentDescription = "Rank 3",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    else -> Text(
                        text = "#$rank",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = contentColor
                    )
                }
            }
        }

        // Name & stats
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = memberName,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold,
                color = contentColor
            )
            // Counts are shown as given, so 18 and 20 read "18/20 sesi".
            Text(
                text = "$totalPresent/$totalSessions sesi",
                style = MaterialTheme.typography.bodyMedium,
                color = contentColor.copy(alpha = 0.7f)
            )
        }

        // Percentage
        Column(horizontalAlignment = Alignment.End) {
            // toInt truncates toward zero, so a rate of 99.9 shows as 99%; the value is displayed
            // as already on a 0 to 100 scale.
            Text(
                text = "${attendanceRate.toInt()}%",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = contentColor
            )
            // The label follows the isPerfect flag alone, not the displayed rate.
            if (isPerfect) {
                Text(
                    text = "Perfect!",
                    style = MaterialTheme.typography.labelSmall,
                    color = contentColor.copy(alpha = 0.7f)
                )
            }
        }
    }
}
