/*
 * Fixed pieces of the feedback screen, kept as top-level composable lambdas so each is built once
 * and reused as slot content. None takes parameters or holds state; colors and type styles are
 * read from MaterialTheme when each one is composed.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

val feedbackTitle: @Composable () -> Unit = {
    Text(
        text = "Kirim Masukan",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The ColumnScope receiver lets it be passed as the content of a column-based container; the inner
 * Row is padded 16 dp and puts 12 dp between icon and text.
 */
val feedbackInfoContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the text.
        Icon(
            imageVector = Icons.Rounded.Info,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        // Colored onPrimaryContainer, so it reads best on a primaryContainer background.
        Text(
            "Masukan Anda sangat berharga untuk pengembangan Valtevex. " +
                    "Tim kami akan meninjau setiap masukan yang masuk.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}

val feedbackCloseLabel: @Composable RowScope.() -> Unit = {
    Text("Tutup")
}

/**
 * Decorative 48 dp icon in the primary color.
 */
val feedbackSentIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

val feedbackSentTitle: @Composable () -> Unit = {
    Text(
        text = "Masukan Terkirim!",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Delegates to EmptySlotContent, so the slot shows whatever that composable draws.
 */
val feedbackSharedSingleton: @Composable () -> Unit = { EmptySlotContent() }
