/*
 * Lays out a hero banner: ValtevexHeroHeader paints a brush behind centered content, and
 * ValtevexHeroHeaderStats is meant to sit inside it as a grid of icon, value and label cells.
 * Neither keeps any state. A stat's onClick, when present, is the only interaction.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Full-width header on a [brush] background with its content centered in a column. [topPadding]
 * is added above [contentPadding], e.g. for the status bar.
 */
@Composable
fun ValtevexHeroHeader(
    brush: Brush,
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // background comes before both paddings, so the brush also fills the top and content padding.
    // With topPadding = 24dp and the default 24dp, the content starts 48dp below the top edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(brush)
            .padding(top = topPadding)
            .padding(contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}

/**
 * Stats of a hero header in rows of [columns] equal cells; a stat with onClick is tappable.
 */
@Composable
fun ValtevexHeroHeaderStats(
    stats: List<ValtevexHeroHeaderStat>,
    modifier: Modifier = Modifier,
    columns: Int = 3
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // coerceAtLeast(1) keeps chunked from receiving a size of 0 or less, which it rejects.
        // Seven stats with 3 columns give rows of 3, 3 and 1.
        stats.chunked(columns.coerceAtLeast(1)).forEach { rowStats ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each cell gets an equal weight. The clip comes before clickable so the ripple
                // keeps the 12dp rounded corners, and the padding comes after it, so the padding
                // area is tappable too.
                rowStats.forEach { stat ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .then(stat.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Without an iconTint, the icon uses the theme's primary color.
                        Icon(
                            stat.icon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = stat.iconTint ?: MaterialTheme.colorScheme.primary
                        )
                        Text(
                            text = stat.value,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = stat.label,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Fills a short last row with empty weighted spacers so its cells keep the same
                // width. One stat in a 3-column row gets two spacers and stays a third wide, and a
                // count of zero or less draws nothing.
                repeat(columns - rowStats.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
