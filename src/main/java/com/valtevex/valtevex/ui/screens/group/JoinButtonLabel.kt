/*
 * Shows the join button's label: a small spinner in the theme's on-primary color while loading,
 * otherwise a text that depends on whether the confirmation step is shown.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.JoinButtonLabel(
    isLoading: MutableState<Boolean>,
    showConfirmation: MutableState<Boolean>,
) {
    // Loading takes precedence, so while a request runs the text is hidden whatever
    // showConfirmation holds.
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        // Both states are only read here and never written, so the caller owns every change of
        // label.
        Text(if (showConfirmation.value) "Kirim" else "Lanjut")
    }
}
