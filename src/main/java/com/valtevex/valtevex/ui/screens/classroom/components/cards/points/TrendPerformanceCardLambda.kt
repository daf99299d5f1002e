/*
 * Renders the body of a class performance trend card from a TrendAnalysisData value plus a
 * caller-chosen icon, color and comparison sentence. A single composable stacks a header, a styled
 * trend line, an optional comparison note, a progress bar and a description chosen from the trend
 * fields. The passed color tints the icon, the direction word and the bar, so all three match.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.TrendAnalysisData
import kotlin.math.abs

/**
 * Declared on ColumnScope, so it can only be called from inside a Column; the icon and color come
 * from the caller and are not derived from trendAnalysis here.
 */
@Composable
internal fun ColumnScope.TrendPerformanceCardContent(
    trendAnalysis: TrendAnalysisData,
    trendIcon: ImageVector,
    trendColor: Color,
    comparisonInfo: String
) {
    // Spacing of 12dp separates each section, and no gap is added where the comparison note is
    // skipped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Header
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the trend direction is also given as
            // text below.
            Icon(
                imageVector = trendIcon,
                contentDescription = null,
                tint = trendColor,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = "Performa Kelas",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }

        // Trend info
        Text(
            text = buildAnnotatedString {
                append("Tren: ")
                withStyle(SpanStyle(color = trendColor, fontWeight = FontWeight.Bold)) {
                    append(trendAnalysis.trendDirection)
                }
                // The absolute value is truncated toward zero, so -12.7 shows as "12%"; the sign
                // is carried only by the direction word and color. The bar below uses the same
                // absolute value divided by 100, so 12.7 becomes 0.127 without truncation.
                append(" ${abs(trendAnalysis.trendPercentage).toInt()}%")
            },
            style = MaterialTheme.typography.bodyLarge
        )

        // Comparison info
        if (comparisonInfo.isNotEmpty()) {
            // An empty comparisonInfo hides this line entirely.
            Text(
                text = comparisonInfo,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontStyle = FontStyle.Italic
            )
        }

        // Progress bar
        LinearProgressIndicator(
            progress = { abs(trendAnalysis.trendPercentage) / 100f },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = trendColor,
            trackColor = MaterialTheme.colorScheme.surfaceVariant
        )

        // Description
        Text(
            text = when {
                // isImproving is checked first, so it wins even when trendDirection is "MENURUN";
                // any direction not exactly matching that string, including a different case,
                // falls through to the stable message.
                trendAnalysis.isImproving -> "Kelas menunjukkan peningkatan yang baik"
                trendAnalysis.trendDirection == "MENURUN" -> "Perlu perhatian untuk meningkatkan performa"
                else -> "Performa kelas stabil"
            },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
