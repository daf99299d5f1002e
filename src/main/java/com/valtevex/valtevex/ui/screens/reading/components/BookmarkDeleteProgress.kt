/*
 * Animates a one-second hold-to-delete progress for a bookmark and, once it reaches 1, passes the
 * bookmark's id to the delete callback. If a press handler clears the shared flag first, the loop
 * stops early and nothing is deleted.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import kotlinx.coroutines.delay
import kotlin.time.Clock

private suspend fun runBookmarkDeleteProgress(
    onMarkDeleted: (String) -> Unit,
    currentBookmark: QuranMarkAnnotation,
    isDeletingBookmark: MutableState<Boolean>,
    bookmarkDeleteProgress: MutableState<Float>,
) {
    if (isDeletingBookmark.value) {
        val startTime = Clock.System.now().toEpochMilliseconds()
        val totalDuration = 1000L

        while (bookmarkDeleteProgress.value < 1f && isDeletingBookmark.value) {
            val elapsedTime = Clock.System.now().toEpochMilliseconds() - startTime
            // Progress is based on elapsed time, not on ticks: after 500 ms it is 0.5 however many
            // 16 ms delays ran, and clamping keeps it within 0 to 1.
            val currentProgress = (elapsedTime.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f)

            bookmarkDeleteProgress.value = currentProgress
            delay(16)
        }

        if (bookmarkDeleteProgress.value >= 1f) {
            println("🔴 Bookmark delete completed!")
            onMarkDeleted(currentBookmark.id)
        }

        isDeletingBookmark.value = false
        bookmarkDeleteProgress.value = 0f
    } else {
        bookmarkDeleteProgress.value = 0f
    }
}
