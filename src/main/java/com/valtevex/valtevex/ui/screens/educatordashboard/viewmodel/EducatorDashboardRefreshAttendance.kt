package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

suspend fun EducatorDashboardViewModel.refreshAttendance() {
    val teacherAuthId = authManager.getCurrentAuthUserId()
    // With no signed-in user the agenda is simply not reloaded, and no state changes.
    if (teacherAuthId != null) {
        loadUnifiedAgenda(teacherAuthId)
    }
}

suspend fun EducatorDashboardViewModel.loadStudentWarnings() {
    _isLoadingStudentWarnings.value = true
    // The loading flag is already set, so this early return must clear it.
    val teacherAuthId = authManager.getCurrentAuthUserId() ?: run {
        _isLoadingStudentWarnings.value = false
        return
    }
    classroomRepository.getEducatorStudentWarnings(teacherAuthId)
        .onSuccess { warnings ->
            _studentWarnings.value = warnings
            _isLoadingStudentWarnings.value = false
        }
        .onFailure {
            // On failure, any previously loaded warnings stay in place; only the loading flag is
            // cleared.
            _isLoadingStudentWarnings.value = false
        }
}
