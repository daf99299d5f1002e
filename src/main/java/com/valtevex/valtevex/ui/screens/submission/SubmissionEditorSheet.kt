package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * Body of the editor sheet that rises above the bottom bar: the editor column with the cart bar.
 */
@Composable
internal fun SubmissionEditorSheet(
    student: Student,
    viewModel: SubmissionFormViewModel,
    onSubmissionSaved: () -> Unit,
    uiState: State<SubmissionFormUiState>
) {
    SubmissionEditorColumn(student, viewModel, onSubmissionSaved, uiState)()
}
