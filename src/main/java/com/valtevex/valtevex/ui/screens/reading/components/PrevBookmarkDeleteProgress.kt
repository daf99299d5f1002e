/*
 * Fills the previous-bookmark progress from 0 to 1 over one second while the shared deleting flag
 * stays set. It then runs the no-argument completion callback only if progress reached 1.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Clock

private suspend fun runPrevBookmarkDeleteProgress(
    onPreviousBookmarkDeleted: () -> Unit,
    isDeletingPrevBookmark: MutableState<Boolean>,
    prevBookmarkDeleteProgress: MutableState<Float>,
) {
    if (isDeletingPrevBookmark.value) {
        val startTime = Clock.System.now().toEpochMilliseconds()
        val totalDuration = 1000L

        while (prevBookmarkDeleteProgress.value < 1f && isDeletingPrevBookmark.value) {
            val elapsedTime = Clock.System.now().toEpochMilliseconds() - startTime
            val currentProgress = (elapsedTime.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f)

            prevBookmarkDeleteProgress.value = currentProgress
            delay(16)
        }

        if (prevBookmarkDeleteProgress.value >= 1f) {
            println("🟢 Previous bookmark delete completed (state only)!")

            onPreviousBookmarkDeleted()
        }

        // The reset runs whether the hold completed or was cut short, so the next press starts
        // from a false flag and zero progress.
        isDeletingPrevBookmark.value = false
        prevBookmarkDeleteProgress.value = 0f
    } else {
        prevBookmarkDeleteProgress.value = 0f
    }
}
