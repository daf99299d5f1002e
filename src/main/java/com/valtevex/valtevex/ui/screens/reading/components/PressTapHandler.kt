/*
 * Builds a pointer handler for a hold-to-delete gesture. A press sets the shared deleting flag
 * that a progress loop watches, then the handler waits for release or cancellation. Both branches
 * of the classId switch are identical.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler

private fun pressTapHandler(
    classId: Int,
    isDeletingPrevBookmark: MutableState<Boolean>,
    prevBookmarkDeleteProgress: MutableState<Float>,
): PointerInputEventHandler {
    return when (classId) {
        0 -> {
            PointerInputEventHandler {
                detectTapGestures(
                    onPress = {
                        isDeletingPrevBookmark.value = true
                        val released = tryAwaitRelease()

                        if (!released || prevBookmarkDeleteProgress.value < 1f) {
                            // A cancelled press, or a release before progress reached 1, abandons
                            // the delete: clearing the flag ends the progress loop and zeroing
                            // progress resets the indicator. A release at full progress leaves
                            // both for the loop to reset.
                            isDeletingPrevBookmark.value = false
                            prevBookmarkDeleteProgress.value = 0f
                        }
                    }
                )
            }
        }
        else -> {
            PointerInputEventHandler {
                detectTapGestures(
                    onPress = {
                        isDeletingPrevBookmark.value = true
                        val released = tryAwaitRelease()

                        if (!released || prevBookmarkDeleteProgress.value < 1f) {
                            isDeletingPrevBookmark.value = false
                            prevBookmarkDeleteProgress.value = 0f
                        }
                    }
                )
            }
        }
    }
}
