/*
 * Collects lifecycle states and reloads the classroom detail and the points overview each time the
 * state is RESUMED. All other states are ignored.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.lifecycle.Lifecycle
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

class ClassroomResumeCollector(
    private val viewModel: ClassroomDetailViewModel,
    private val classroomId: String
) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        // Every RESUMED emission reloads, including the first one received when collection starts
        // while the screen is already resumed.
        if (value == Lifecycle.State.RESUMED) {
            println("🔄 ClassroomDetailScreen: Screen resumed, reloading classroom data")
            // Passes no classroom object and true as the third argument, unlike the initial load.
            viewModel.loadClassroomDetail(classroomId, null, true)
            viewModel.loadPointsOverview(classroomId, true)
        }
    }
}
