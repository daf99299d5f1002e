/*
 * Draws the one-line header for a page of grouped ayahs. The left side holds the page label and
 * its status marks, and the right side holds the total ayah count. Callers build an instance from
 * plain values and call it as a composable through invoke, and it keeps no state of its own. The
 * current-page flag drives the star icon, the bold label and the primary colors. A positive error
 * count nests a PageSectionErrorBadge inside an error-colored rounded surface.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.submission.GroupedAyahs

/**
 * Every parameter is a read-only value, so a change in any of them only shows once a new instance
 * is built and invoked.
 */
class PageSectionContent(
    private val groupedAyahs: List<GroupedAyahs>,
    private val isCurrentPage: Boolean,
    private val pageNumber: Int,
    private val isCompleted: Boolean,
    private val isZiyadahCategory: Boolean,
    private val errorCount: Int
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Star icon marks the current page
                if (isCurrentPage) {
                    Icon(
                        Icons.Default.Star,
                        contentDescription = "Halaman saat ini",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }

                // The order of the cases matters: a completed Ziyadah page that is also the
                // current page gets green, not onPrimaryContainer, because the first case matches
                // before the current-page case is checked.
                val pageTextColor = when {
                    isCompleted && isZiyadahCategory -> Color(0xFF4CAF50)
                    isCurrentPage -> MaterialTheme.colorScheme.onPrimaryContainer
                    else -> MaterialTheme.colorScheme.outline
                }

                Text(
                    "Halaman $pageNumber",
                    style = MaterialTheme.typography.titleSmall,
                    color = pageTextColor,
                    fontWeight = if (isCurrentPage) FontWeight.Bold else FontWeight.Medium
                )

                if (isCurrentPage) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.primary
                    ) {
                    }
                }

                if (isCompleted && isZiyadahCategory) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFF4CAF50)
                    ) {
                    }
                }

                // The badge appears only for a count above zero, so zero or a negative count draws
                // nothing here.
                if (errorCount > 0) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.errorContainer
                    ) {
                        // A new badge object is built with the current count and invoked at once
                        // on each composition.
                        PageSectionErrorBadge(errorCount)()
                    }
                }
            }

            // Adds the ayah counts across all groups, so groups of 3 and 5 ayahs give "8 ayat",
            // and an empty list gives "0 ayat".
            val totalAyat = groupedAyahs.sumOf { it.ayahs.size }
            Text("$totalAyat ayat",
                style = MaterialTheme.typography.labelSmall,
                color = if (isCurrentPage) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.outline)
        }
    }
}
