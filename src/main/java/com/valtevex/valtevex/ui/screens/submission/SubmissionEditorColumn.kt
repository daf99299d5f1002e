/*
 * Builds the scrollable body of the submission form: an expanded editor for the student followed,
 * only while the cart holds items, by a bottom bar with the cart items and point preview. The
 * editor's action and the bar's submit both call viewModel.saveCart with onSubmissionSaved as the
 * success callback, so saving from either place behaves the same. Callbacks are remembered per
 * viewModel, so recompositions reuse the same lambda instances.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.submission.components.SubmissionEditorExpanded
import com.valtevex.valtevex.ui.screens.submission.components.SubmissionUnifiedBottomBar
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * Submission body column content (editor + cart bar).
 */
internal class SubmissionEditorColumn(
    private val student: Student,
    private val viewModel: SubmissionFormViewModel,
    private val onSubmissionSaved: () -> Unit,
    private val uiState: State<SubmissionFormUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The student held in the state wins. The constructor's student is used only while the
        // state's student is null.
        val currentStudent = uiState.value.student ?: student

            // rememberScrollState keeps the scroll position across recompositions, and spacedBy
            // puts 16dp between the editor and the bar.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(top = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // onSubmissionSaved is a key of the remembered save lambda, so a new callback
                // rebuilds it instead of leaving the old one captured.
                SubmissionEditorExpanded(
                    student = currentStudent,
                    model = viewModel,
                    onToggle = remember(viewModel) { { viewModel.showSubmissionEditor() } },
                    onAction = remember(viewModel, onSubmissionSaved) {
                        { viewModel.saveCart(onSuccess = onSubmissionSaved) }
                    }
                )
                // With an empty cart the bar is left out entirely rather than shown empty.
                if (uiState.value.cartItems.isNotEmpty()) {
                    // Removal goes by the item's id. Submitting does the same save as the editor's
                    // action.
                    SubmissionUnifiedBottomBar(
                        cartItems = uiState.value.cartItems,
                        cartPreview = uiState.value.cartPointPreview,
                        onRemoveFromCart = remember(viewModel) { { viewModel.removeFromCart(it.id) } },
                        viewModel = viewModel,
                        onSubmitSetoran = remember(viewModel, onSubmissionSaved) {
                            { viewModel.saveCart(onSuccess = onSubmissionSaved) }
                        }
                    )
                }
            }
    }
}
