package com.valtevex.valtevex.ui.screens.submission.components

import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel

/** Kind 0 refreshes the history, any other kind loads the next page. */
class SubmissionHistoryViewModelAction(
    private val viewModel: SubmissionHistoryViewModel,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Any kind other than 0 loads the next page.
            0 -> viewModel.refresh()
            else -> viewModel.loadNextPage()
        }
    }
}
