/*
 * Builds the live reading bottom bar from the view model's error total and the current ui state,
 * and turns the bar's callbacks into writes to the screen's shared dialog flags. The save-dialog
 * flag is passed as both value and setter. The timeline, help and student-selection callbacks only
 * set their flags to true.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.reading.components.LiveReadingBottomBar
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

/**
 * The bottom bar shown at the bottom of the evaluation screen.
 */
class ReadingEvaluationBottomBarContent(
    private val student: Student,
    private val viewModel: ReadingEvaluationViewModel,
    private val uiState: State<ReadingEvaluationUiState>,
    private val showSaveDialog: MutableState<Boolean>,
    private val showSessionTimeline: MutableState<Boolean>,
    private val showHelpMenu: MutableState<Boolean>,
    private val showStudentSelectionDialog: MutableState<Boolean>
) {
    /**
     * getTotalErrors() is called again on every recomposition of this bar. The third argument is a
     * fixed true, and isSaving from the ui state goes last. Nothing here resets the other three
     * flags to false, so whoever shows those panels must clear them.
     */
    @Composable
    operator fun invoke() {
        // The student from the UI state wins over the one the screen was opened with.
        LiveReadingBottomBar(
            uiState.value.student ?: student,
            viewModel.getTotalErrors(),
            true,
            showSaveDialog.value,
            { showSaveDialog.value = it },
            { showSessionTimeline.value = true },
            { showHelpMenu.value = true },
            { showStudentSelectionDialog.value = true },
            uiState.value.isSaving
        )
    }
}
