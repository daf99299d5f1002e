/*
 * Holds a Feedback, a no-argument callback and changed flags, so that one of two feedback
 * composables can be called again with a fresh Composer.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.shared.model.Feedback

// classId 0 recomposes the history item, any other value the detail dialog.
class FeedbackHistoryLambda1 : Function2<Composer, Int, Unit> {
    constructor(feedback: Feedback, callback: kotlin.jvm.functions.Function0<kotlin.Unit>, changed: Int, classId: Int) {
        this.classId = classId
        this.feedback = feedback
        this.callback = callback
        this.changed = changed
    }

    val classId: Int
    val feedback: Feedback
    val callback: kotlin.jvm.functions.Function0<kotlin.Unit>
    val changed: Int

    override fun invoke(composer: Composer, scopeFlags: Int) {
        when (classId) {
            // Both targets receive the same callback, and bit 0 of the flags is set so that the
            // call is forced rather than skipped.
            0 -> FeedbackHistoryItem(feedback, callback, composer, updateChangedFlags(changed or 1))
            else -> FeedbackDetailDialog(feedback, callback, composer, updateChangedFlags(changed or 1))
        }
    }
}
