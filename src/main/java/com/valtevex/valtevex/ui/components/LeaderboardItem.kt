/*
 * Draws one leaderboard row from plain strings and a rank number, without computing any ranking
 * itself. The caller formats value and suffix. The row becomes tappable only when an onClick is
 * given, and the rank decides the badge colours.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * One leaderboard row: rank badge, name with an optional subtitle, and the value with its
 * [suffix]. A tap passes [id] to [onClick]; the top three ranks get the primary badge.
 */
@Composable
fun LeaderboardItem(
    rank: Int,
    name: String,
    id: String,
    value: String,
    suffix: String = "",
    subtitle: String? = null,
    onClick: ((String) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Cached once so the badge, subtitle and value can all share the same theme colours.
    val scheme = MaterialTheme.colorScheme
    // The click modifier comes before padding, so the padded area is tappable too. With a null
    // onClick an empty Modifier is chained and the row gets no click handling or ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(onClick?.let { click -> Modifier.clickable { click(id) } } ?: Modifier)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only ranks 1, 2 and 3 get the primary colour. Zero, negative ranks and ranks from 4 up
        // get surfaceVariant.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(if (rank in 1..3) scheme.primary else scheme.surfaceVariant, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = rank.toString(),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = if (rank in 1..3) scheme.onPrimary else scheme.onSurfaceVariant
            )
        }
        // weight(1f) takes the free width, which pushes the value to the trailing edge and lets a
        // long name end in an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Null or empty skips the line, but a whitespace-only subtitle is still drawn.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = scheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // An empty suffix shows the value alone. Otherwise a single space joins them, so value
        // "120" with suffix "poin" shows "120 poin".
        Text(
            text = if (suffix.isEmpty()) value else "$value $suffix",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = scheme.primary
        )
    }
}
