package com.valtevex.valtevex.ui.screens.classroom.screens.info

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/** Closes the "cannot delete" dialog (classId 0) or the delete confirmation dialog (any other classId). */
class HideDeleteDialogAction(
    private val viewModel: ClassroomDetailViewModel,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // Any classId other than 0, negatives included, closes the delete confirmation dialog.
        when (classId) {
            0 -> viewModel.hideCannotDeleteDialog()
            else -> viewModel.hideDeleteConfirmDialog()
        }
    }
}
