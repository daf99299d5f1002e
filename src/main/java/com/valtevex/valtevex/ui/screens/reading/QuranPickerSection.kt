/*
 * Connects the page picker to the reading-evaluation view model. The current juz, page order and
 * page number come from the UI state and are passed in as the selected values. Each change
 * callback sends the picked value to the matching view-model update, and the new state then flows
 * back into the picker.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.QuranPagePicker
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

@Composable
private fun QuranPickerSection(
    viewModel: ReadingEvaluationViewModel,
    uiStateHolder: State<ReadingEvaluationUiState>
) {
    val modifier = Modifier.padding(start = 16.dp)
    val currentJuz = uiStateHolder.value.currentJuz
    val currentPageOrder = uiStateHolder.value.currentPageOrder
    val currentPageNumber = uiStateHolder.value.currentPageNumber
    // Keyed on viewModel, so the same lambda instance survives recompositions and is rebuilt only
    // when a different view model is passed in.
    val onChange1 = remember(viewModel) { { juz: Int -> viewModel.updateJuz(juz) } }
    val onChange2 = remember(viewModel) { { pageOrder: Int -> viewModel.updatePageOrder(pageOrder) } }
    val onChange3 = remember(viewModel) { { pageNumber: Int -> viewModel.updatePageNumber(pageNumber) } }

    QuranPagePicker(
        selectedJuz = currentJuz,
        selectedPageOrder = currentPageOrder,
        selectedPageNumber = currentPageNumber,
        onJuzChange = onChange1,
        onPageOrderChange = onChange2,
        onPageNumberChange = onChange3,
        modifier = modifier
    )
}
