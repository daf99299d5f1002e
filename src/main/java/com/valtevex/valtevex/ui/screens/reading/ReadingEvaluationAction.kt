/*
 * Maps an integer code, fixed at construction, to a view model call, so that one class can serve
 * as several no-argument callbacks.
 */
package com.valtevex.valtevex.ui.screens.reading

import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

class ReadingEvaluationAction(private val viewModel: ReadingEvaluationViewModel, private val `$action`: Int) : Function0<Unit> {
    override operator fun invoke() {
        // Codes 0 and 3 only dismiss the bookmark alert, code 4 also switches to manual bookmark
        // mode, and unknown codes clear the error message.
        when (`$action`) {
            0 -> viewModel.dismissBookmarkAlert()
            1 -> viewModel.loadMoreSessions()
            2 -> viewModel.onPhotoRemove()
            3 -> viewModel.dismissBookmarkAlert()
            4 -> {
                viewModel.dismissBookmarkAlert()
                viewModel.setManualBookmarkMode()
            }
            5 -> viewModel.clearErrorMessage()
            6 -> viewModel.hidePreviousBookmark()
            7 -> viewModel.clearPendingMark()
            else -> viewModel.clearErrorMessage()
        }
    }
}
