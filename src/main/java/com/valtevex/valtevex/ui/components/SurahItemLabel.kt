/*
 * Draws one clickable surah row with its English name and a supporting line giving its ayah count
 * and starting page, and shows selection by color alone.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.SurahPageInfo

@Composable
fun SurahSelectionItem(
    surah: SurahPageInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Selected rows use the primary container. The headline keeps ListItem's default text color,
    // while the supporting line switches to onPrimary.
    val backgroundColor = if (isSelected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

    // Clickable is chained after the caller's modifier, so any padding passed in lies outside the
    // tap area.
    ListItem(
        headlineContent = {
            Text(text = surah.englishName)
        },
        modifier = modifier.clickable { onClick() },
        supportingContent = {
            Text(
                text = "${surah.numberOfAyahs} ayat \u2022 Hal ${surah.startingPage}",
                color = if (isSelected) {
                    MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                style = MaterialTheme.typography.bodySmall
            )
        },
        colors = ListItemDefaults.colors(containerColor = backgroundColor)
    )
}
