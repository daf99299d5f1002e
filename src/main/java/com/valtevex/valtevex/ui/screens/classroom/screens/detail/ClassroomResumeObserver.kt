package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.lifecycle.Lifecycle
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

class ClassroomResumeObserver(
    private val lifecycle: Lifecycle,
    private val viewModel: ClassroomDetailViewModel,
    private val classroomId: String
) {
    /**
     * Suspends until the calling coroutine is cancelled, because currentStateFlow never completes.
     */
    suspend fun observe() {
        lifecycle.currentStateFlow
            .collect(ClassroomResumeCollector(viewModel, classroomId))
    }
}
