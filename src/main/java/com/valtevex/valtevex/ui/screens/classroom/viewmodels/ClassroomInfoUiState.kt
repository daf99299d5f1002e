/*
 * Immutable state for a classroom info screen: the classroom, its students and visibility flags
 * for its dialogs and modals, with defaults for an empty screen that is not loading.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Student

/**
 * Each show flag is a separate Boolean, so nothing here keeps more than one dialog from being
 * visible at once.
 */
data class ClassroomInfoUiState(
    val classroom: Classroom? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val groupName: String? = null,
    val isTeamAdmin: Boolean = false,
    val students: List<Student> = emptyList(),
    val isLoadingStudents: Boolean = false,
    val showAllStudents: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val showDeleteConfirmDialog: Boolean = false,
    val showCannotDeleteDialog: Boolean = false,
    val showEditModal: Boolean = false,
    val showAddStudentDialog: Boolean = false,
    val showJoinGroupModal: Boolean = false,
    val deleteConfirmText: String = ""
)
