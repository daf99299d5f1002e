/*
 * Holds the submission history view's button labels, which use a RowScope receiver to match button
 * content slots, and a dialog title with no receiver.
 */
@file:Suppress("PropertyName", "FunctionName")

package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas used by the submission history view.

internal val historyRetryText: @Composable RowScope.() -> Unit = {
    Text(text = "Coba Lagi")
}

/**
 * The onError text color reads correctly only when the caller gives the button an error-colored
 * container.
 */
internal val historyDeleteText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Hapus",
        color = MaterialTheme.colorScheme.onError
    )
}

/**
 * The receiver lets this label drop straight into a button's content.
 */
internal val historyLoadMoreText: @Composable RowScope.() -> Unit = {
    Text(text = "Muat Lebih Banyak")
}

/**
 * This label is plain and takes the button's content color.
 */
internal val historyCancelText: @Composable RowScope.() -> Unit = {
    Text(text = "Batal")
}

// Title of the delete confirmation dialog.
internal val historyDeleteDialogTitle: @Composable () -> Unit = {
    Text(
        text = "Konfirmasi Hapus",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}
