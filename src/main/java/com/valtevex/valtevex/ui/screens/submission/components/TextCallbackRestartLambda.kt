package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.classroom.components.reading.ErrorDetailDialog as ReadingNarrativeErrorDetailDialog
import com.valtevex.valtevex.ui.screens.student.components.ErrorDetailDialog as StudentAnalyticsErrorDetailDialog

/**
 * Recomposes a composable that takes a text and a callback:
 * kind 0 is [SubmissionHistoryView], kind 1 the reading narrative error dialog,
 * any other kind the student analytics error dialog.
 */
class TextCallbackRestartLambda(
    private val title: String,
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * As with history rows, the flags passed to invoke are unused. The captured flags with the
     * lowest bit set are passed on, along with the same title and callback.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                SubmissionHistoryView(title, onDismiss, composer, updateChangedFlags(changed or 1))
            }
            1 -> {
                ReadingNarrativeErrorDetailDialog(title, onDismiss, composer, updateChangedFlags(changed or 1))
            }
            else -> {
                // Any kind other than 0 or 1 opens the student analytics dialog, so an unexpected
                // kind still shows a dialog.
                StudentAnalyticsErrorDetailDialog(title, onDismiss, composer, updateChangedFlags(changed or 1))
            }
        }
    }
}
