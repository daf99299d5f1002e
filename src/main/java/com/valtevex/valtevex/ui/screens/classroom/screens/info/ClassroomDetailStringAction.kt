/*
 * Wraps a view model, a classroom id and a fixed integer action id as a no-argument callback. Each
 * call runs one view model method with that classroom id. Ids 2 and 5, and any id not listed, all
 * refresh the classroom.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

class ClassroomDetailStringAction(private val viewModel: ClassroomDetailViewModel, private val classroomId: String, private val actionId: Int) :
    () -> Unit {
    override operator fun invoke() {
        when (actionId) {
            0 -> viewModel.onClassroomUpdated(classroomId)
            1 -> viewModel.loadMoreAttendanceLeaderboard(classroomId)
            2 -> viewModel.refresh(classroomId)
            3 -> viewModel.onJoinedGroup(classroomId)
            4 -> viewModel.onStudentAdded(classroomId)
            5 -> viewModel.refresh(classroomId)
            6 -> viewModel.onStudentAdded(classroomId)
            // Id 7 runs the same view model call as id 3. It first writes a log line to standard
            // output.
            7 -> {
                println("\uD83D\uDD04 ClassroomInfoScreen: Join group success, refreshing data...")
                viewModel.onJoinedGroup(classroomId)
            }
            else -> viewModel.refresh(classroomId)
        }
    }
}
