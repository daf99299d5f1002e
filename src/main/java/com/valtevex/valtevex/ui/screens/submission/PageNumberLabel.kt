/*
 * Renders the form's current page number as a bold, label-sized text in the primary-container
 * foreground color, reading it from a shared State of the submission form's UI state.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState

/**
 * Page number label. Reads the current page number from [uiState].
 */
internal class PageNumberLabel(
    private val uiState: State<SubmissionFormUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading uiState.value during composition makes this Text recompose whenever the state
        // changes.
        Text(
            text = uiState.value.currentPageNumber.toString(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
