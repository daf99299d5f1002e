/*
 * Two click handlers that end a bookmark flow by saving the evaluation through the view model.
 * Both take the classroom id from the student in the current UI state and fall back to the student
 * given at construction. When the save completes, they clear the saving flag and show a snackbar
 * in the supplied coroutine scope. The dialog handler saves only if an end bookmark already
 * exists.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Places a bookmark on the current page, then saves the evaluation.
 */
class ReadingEvaluationCreateBookmarkAction(
    private val viewModel: ReadingEvaluationViewModel,
    private val student: Student,
    private val label: MutableState<String>,
    private val userId: MutableState<String>,
    private val uiState: State<ReadingEvaluationUiState>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val isSaving: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        // The bookmark is created on the current page before the save is requested, and both calls
        // read the label at click time.
        viewModel.createBookmarkOnCurrentPage(label.value, userId.value)
        viewModel.saveEvaluation(label.value, uiState.value.student?.classroomId ?: student.classroomId, {
            isSaving.value = false
            // showSnackbar suspends, so it is launched in the scope instead of being called from
            // this plain completion callback.
            scope.launch { snackbarHostState.showSnackbar("Bookmark saved") }
        })
    }
}

/**
 * Saves the evaluation when an end bookmark exists, otherwise asks for one.
 */
class ReadingEvaluationBookmarkAction(
    private val viewModel: ReadingEvaluationViewModel,
    private val student: Student,
    private val uiState: State<ReadingEvaluationUiState>,
    private val label: MutableState<String>,
    private val scope: CoroutineScope,
    private val showEndBookmarkDialog: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val isSaving: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        // The state is read when the click happens. Without an end bookmark, nothing is saved: the
        // dialog closes and the bookmark alert is shown instead.
        if (uiState.value.hasEndBookmark) {
            viewModel.saveEvaluation(label.value, uiState.value.student?.classroomId ?: student.classroomId, {
                showEndBookmarkDialog.value = false
                isSaving.value = false
                scope.launch { snackbarHostState.showSnackbar("Bookmark saved") }
            })
        } else {
            showEndBookmarkDialog.value = false
            viewModel.showBookmarkAlert()
        }
    }
}
