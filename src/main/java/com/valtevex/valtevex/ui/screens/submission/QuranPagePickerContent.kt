package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.QuranPagePicker
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/** Quran page picker bound to the current navigation state. */
internal class QuranPagePickerContent(
    private val viewModel: SubmissionFormViewModel,
    private val uiState: State<SubmissionFormUiState>
) : @Composable () -> Unit {
    /**
     * All three fields are read from the same state snapshot, so juz, page order and page number
     * shown together stay consistent.
     */
    @Composable
    override fun invoke() {
        // The callbacks are remembered per viewModel, so recompositions pass the picker the same
        // lambda instances. A new juz or page order is combined with the other half of the current
        // position (the form's callbacks 1 and 2).
        QuranPagePicker(
            selectedJuz = uiState.value.currentJuz,
            selectedPageOrder = uiState.value.currentPageOrder,
            selectedPageNumber = uiState.value.currentPageNumber,
            onJuzChange = remember(viewModel) { { SubmissionFormValueAction(viewModel, 1)(it) } },
            onPageOrderChange = remember(viewModel) { { SubmissionFormValueAction(viewModel, 2)(it) } },
            onPageNumberChange = remember(viewModel) { { viewModel.updatePageNumber(it) } },
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}
