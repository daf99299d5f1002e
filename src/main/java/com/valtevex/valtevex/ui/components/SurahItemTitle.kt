/*
 * Draws one clickable surah row titled with its number and English name, with its starting page
 * beneath. The caller owns the selected flag and decides what a click does.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun SurahItem(
    surah: SurahPageInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Selection switches the container to primary and both texts to onPrimary, and the headline
    // also turns semi-bold, so each text color stays matched to its background.
    val backgroundColor = if (isSelected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

    // The caller's modifier comes before clickable, so padding passed in is not part of the tap
    // area.
    ListItem(
        headlineContent = {
            Text(
                text = "${surah.surahNumber}. ${surah.englishName}",
                color = if (isSelected) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        modifier = modifier.clickable { onClick() },
        supportingContent = {
            Text(
                text = "Hal ${surah.startingPage}",
                color = if (isSelected) {
                    // The page line is dimmed to 80% alpha on the primary background so it ranks
                    // below the title.
                    MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8f)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                style = MaterialTheme.typography.labelSmall
            )
        },
        colors = ListItemDefaults.colors(containerColor = backgroundColor)
    )
}
