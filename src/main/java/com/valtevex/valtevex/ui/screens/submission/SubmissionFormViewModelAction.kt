/*
 * Binds a view model to a variant number, so that invoking the instance runs one fixed action.
 * Some variants call view model methods, and others replace the view model's _uiState value
 * directly with a modified copy.
 */
package com.valtevex.valtevex.ui.screens.submission

import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

// One class serves several UI callbacks; the variant picks the view model action to run.
class SubmissionFormViewModelAction(
    private val viewModel: SubmissionFormViewModel,
    private val variant: Int,
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> viewModel.clearSuccessMessage()
            1 -> {
                // Copying the current value keeps every other UI field intact, and only the named
                // field changes.
                val flow = viewModel._uiState
                flow.value = flow.value.copy(showSubmissionEditor = false)
            }
            2 -> {
                val flow = viewModel._uiState
                // This flips the flag on each call, so false becomes true and true becomes false.
                flow.value = flow.value.copy(isCartExpanded = !flow.value.isCartExpanded)
            }
            3 -> viewModel.showSubmissionEditor()
            // Both callbacks are empty, so the outcome of the save is not handled here.
            4 -> viewModel.saveCart({}, {})
            5 -> viewModel.showSubmissionEditor()
            6 -> {
                val flow = viewModel._uiState
                flow.value = flow.value.copy(isCartExpanded = false)
            }
            7 -> viewModel.clearSuccessMessage()
            else -> {
                // Any variant outside 0 to 7 falls through to this branch, which clears the
                // captured photo together with its upload error.
                println("\uD83D\uDDD1\uFE0F Photo removed")
                val flow = viewModel._uiState
                flow.value = flow.value.copy(capturedPhoto = null, photoUploadError = null)
            }
        }
    }
}
