/*
 * Holds three shared composable lambdas for a bookmark dialog: a 32 dp filled bookmark icon in the
 * primary color, a bold centered title, and a body of two stacked Indonesian texts. Each one reads
 * MaterialTheme when it is composed, so its colors and type styles follow the surrounding theme.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

val bookmarkDialogIcon: @Composable () -> Unit = @Composable {
    // The description is null, so screen readers skip this icon as decoration.
    Icon(
        imageVector = Icons.Filled.Bookmark,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

val bookmarkDialogTitle: @Composable () -> Unit = @Composable {
    Text(
        "Tandai Akhir Bacaan",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

val bookmarkDialogText: @Composable () -> Unit = @Composable {
    // Fills the available width and puts 16 dp between the two texts.
    Column(
        Modifier.fillMaxWidth(),
        Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Untuk menyimpan penilaian, tandai terlebih dahulu akhir bacaan santri.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // Uses onSurface and SemiBold instead of onSurfaceVariant, which sets this line apart from
        // the explanation above it.
        Text(
            text = "Pilih cara menandai:",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
