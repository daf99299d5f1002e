/*
 * Holds the arguments of one history row and the caller's changed flags, so that Compose can draw
 * the row again later by calling invoke with the composer it supplies.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentPhoto

/** Recomposes a history row: kind 0 draws [ZiyadahRow], any other kind draws [MurojaahRow]. */
class HistoryRowRestartLambda(
    private val memorization: Memorization,
    private val photos: List<StudentPhoto>,
    private val isDeleting: Boolean,
    private val onDelete: () -> Unit,
    private val onPhotoClick: (StudentPhoto) -> Unit,
    private val errorCount: Int?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * The changedFlags argument is not read. Instead, the captured changed value gets its lowest
     * bit set and is passed through updateChangedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                ZiyadahRow(memorization, photos, isDeleting, onDelete, onPhotoClick, errorCount, composer, updateChangedFlags(changed or 1))
            }
            else -> {
                MurojaahRow(memorization, photos, isDeleting, onDelete, onPhotoClick, errorCount, composer, updateChangedFlags(changed or 1))
            }
        }
    }
}
