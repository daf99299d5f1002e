/*
 * Shows the current page number from the reading-evaluation UI state as a bold label. It reads the
 * state holder's value during composition, so the text recomposes whenever that state changes.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState

@Composable
private fun CurrentPageNumberText(uiStateHolder: State<ReadingEvaluationUiState>) {
    // toString gives the bare number with no prefix or padding, so page 42 shows as "42".
    Text(
        text = uiStateHolder.value.currentPageNumber.toString(),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
