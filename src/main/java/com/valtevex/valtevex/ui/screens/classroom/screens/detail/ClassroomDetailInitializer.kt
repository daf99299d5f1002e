/*
 * Performs first-time loading for the classroom detail screen: the classroom detail, then its
 * students, then a points overview for the current year and month. The whole sequence is skipped
 * while the view model reports the screen as already initialized.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class ClassroomDetailInitializer(
    private val viewModel: ClassroomDetailViewModel,
    private val classroomId: String,
    private val classroom: Classroom
) {
    fun load() {
        if (!viewModel.isScreenInitialized) {
            viewModel.loadClassroomDetail(classroomId, classroom)
            viewModel.loadStudents(classroomId)
            
            // Initialize points overview with current month
            val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
            // Month ordinal is zero-based, so adding 1 gives 1 to 12; for March, ordinal 2 becomes
            // 3.
            val currentMonth = now.month.ordinal + 1
            viewModel.initializePointsOverview(now.year, currentMonth)
        }
    }
}
