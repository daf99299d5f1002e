package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.runtime.State

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/** Effect body: loads the name of the group the classroom belongs to. */
fun loadGroupNameEffect(
    viewModel: ClassroomDetailViewModel,
    uiStateDelegate: State<ClassroomDetailUiState>,
) {
    println("🔄 ClassroomInfoScreen: LaunchedEffect triggered - groupId=" + uiStateDelegate.value.classroom?.groupId)
    // A null groupId, whether from no classroom or no group, is still passed on.
    viewModel.loadGroupName(uiStateDelegate.value.classroom?.groupId)
}

/** Effect body: loads the points overview once a classroom, year and month are known. */
fun loadPointsOverviewEffect(
    viewModel: ClassroomDetailViewModel,
    uiStateDelegate: State<ClassroomDetailUiState>,
) {
    val classroomId = uiStateDelegate.value.classroom?.classroomId
    // A year or month of 0 counts as not chosen, so nothing loads until both are set and a
    // classroom exists.
    if (classroomId != null && uiStateDelegate.value.selectedYear != 0 && uiStateDelegate.value.selectedMonth != 0) {
        viewModel.loadPointsOverview(classroomId)
    }
}
