/*
 * Wraps one student change as a no-argument function. A classId of 0 or 1 runs an update call and
 * then the callback at once. Any other value deletes the student and passes the callback for the
 * view model to run.
 */
package com.valtevex.valtevex.ui.screens.student

import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel

// Runs the student action selected by classId, then hands over to the callback.
class StudentInfoChangeAction(
    private val viewModel: StudentInfoViewModel,
    private val studentId: String,
    private val callback: () -> Unit,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                viewModel.onStudentUpdated(studentId)
                callback()
            }
            1 -> {
                viewModel.onJuzDataUpdated(studentId)
                callback()
            }
            else -> viewModel.deleteStudent(studentId) { callback() }
        }
    }
}
