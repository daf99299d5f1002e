/*
 * Wraps one fixed integer id and a classroom detail view model as a no-argument callback, so UI
 * code can pass it wherever a `() -> Unit` is expected. Each call runs exactly one show or hide
 * method on the view model, chosen by the id. Ids outside 0 to 28 fall through to hiding the
 * delete dialog.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * The id is a constructor value that never changes, so one instance always triggers the same view
 * model method.
 */
class ClassroomDetailAction(private val viewModel: ClassroomDetailViewModel, private val actionId: Int) : () -> Unit {
    override operator fun invoke() {
        // Several ids reach the same method: 16 and 22 both hide the join group modal, and 17 and
        // 21 both hide the add student dialog. For example, id 25 opens the edit modal and id 0
        // closes it.
        when (actionId) {
            0 -> viewModel.hideEditModal()
            1 -> viewModel.hideAttendanceTrendDialog()
            2 -> viewModel.showAttendanceMonthPicker()
            3 -> viewModel.hideAttendanceMonthPicker()
            4 -> viewModel.showAttendanceInfoDialog()
            5 -> viewModel.hideAttendanceInfoDialog()
            6 -> viewModel.showAttendanceTrendDialog()
            7 -> viewModel.hideMonthPicker()
            8 -> viewModel.hideInfoDialog()
            9 -> viewModel.showMonthPicker()
            10 -> viewModel.showInfoDialog()
            11 -> viewModel.showTrendDialog()
            12 -> viewModel.hideReadingMonthPicker()
            13 -> viewModel.showReadingMonthPicker()
            14 -> viewModel.hideWarningInfoDialog()
            15 -> viewModel.showWarningInfoDialog()
            16 -> viewModel.hideJoinGroupModal()
            17 -> viewModel.hideAddStudentDialog()
            18 -> viewModel.hideTrendDialog()
            19 -> viewModel.showAddStudentDialog()
            20 -> viewModel.hideDeleteConfirmDialog()
            21 -> viewModel.hideAddStudentDialog()
            22 -> viewModel.hideJoinGroupModal()
            23 -> viewModel.hideDeleteDialog()
            24 -> viewModel.hideCannotDeleteDialog()
            25 -> viewModel.showEditModal()
            26 -> viewModel.showDeleteDialog()
            27 -> viewModel.showJoinGroupModal()
            28 -> viewModel.showDeleteConfirmDialog()
            else -> viewModel.hideDeleteDialog()
        }
    }
}
