/*
 * Sends a one-argument callback to the view model call chosen by an integer code, casting the item
 * to the type that call needs.
 */
package com.valtevex.valtevex.ui.screens.reading

import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

class ReadingEvaluationItemAction(private val viewModel: ReadingEvaluationViewModel, private val `$action`: Int) : Function1<@ParameterName("item") Any?, Unit> {
    override operator fun invoke(item: Any?) {
        when (`$action`) {
            // An item of the wrong type throws ClassCastException; codes other than 0 to 2 update
            // the page number.
            0 -> viewModel.deleteSession((item as ReadingGuidanceSession).sessionId)
            1 -> viewModel.updateJuz(item as Int)
            2 -> viewModel.updatePageOrder(item as Int)
            else -> viewModel.updatePageNumber(item as Int)
        }
    }
}
