/*
 * Stores the clicked photo in shared Compose state and sets the flag that shows the photo viewer;
 * both kind branches do the same thing.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.StudentPhoto

/** Selects the clicked photo and opens the photo viewer. */
class SubmissionHistoryViewKtPhotoSelectLambda(
    private val selectedPhoto: MutableState<StudentPhoto?>,
    private val showPhotoViewer: MutableState<Boolean>,
    private val kind: Int,
) : (StudentPhoto) -> Unit {

    override fun invoke(photo: StudentPhoto) {
        when (kind) {
            0 -> {
                // Any earlier selection is replaced, and the flag is set to true even if the
                // viewer is already showing.
                selectedPhoto.value = photo
                showPhotoViewer.value = true
            }
            else -> {
                selectedPhoto.value = photo
                showPhotoViewer.value = true
            }
        }
    }
}
