/*
 * Fills the body of the reading evaluation screen. It unwraps the ui state, educator id, user id
 * and empty-hint flag into plain values and passes them, with the view model, to
 * LiveEvaluationContent, padded by the inner padding the scaffold supplies.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

class ReadingEvaluationBodyContent(
    private val viewModel: ReadingEvaluationViewModel,
    private val uiState: State<ReadingEvaluationUiState>,
    private val educatorId: MutableState<String>,
    private val userId: MutableState<String>,
    private val showEmptyHint: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Reading each value here subscribes this composable to those states, so any change
        // recomposes the body. The dismiss callback writes false into the shared showEmptyHint
        // state, and that is how the hint is hidden.
        LiveEvaluationContent(
            modifier = Modifier.padding(paddingValues),
            uiState = uiState.value,
            viewModel = viewModel,
            educatorId = educatorId.value,
            userId = userId.value,
            showEmptyHint = showEmptyHint.value,
            onHintDismiss = { showEmptyHint.value = false }
        )
    }
}
