/*
 * Maps a numeric classId to exactly one view model call. The call shows or hides the edit modal,
 * the juz dialog or the delete dialogs, or reports the copy.
 */
package com.valtevex.valtevex.ui.screens.student

import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel

// Runs the view model action selected by classId.
class StudentInfoViewModelAction(
    private val viewModel: StudentInfoViewModel,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> viewModel.showEditModal()
            1 -> viewModel.showJuzManagementDialog()
            2 -> viewModel.showDeleteDialog()
            3 -> viewModel.onKsidCopied()
            4 -> viewModel.hideEditModal()
            5 -> viewModel.hideJuzManagementDialog()
            6 -> viewModel.hideDeleteDialog()
            7 -> viewModel.hideDeleteConfirmDialog()
            // Values 7 and 8 both hide the confirm dialog, and any value outside 0 to 9 hides the
            // delete dialog.
            8 -> viewModel.hideDeleteConfirmDialog()
            9 -> viewModel.showDeleteConfirmDialog()
            else -> viewModel.hideDeleteDialog()
        }
    }
}
