/*
 * Holds one immutable snapshot of the student screen: loaded details, loading and error status,
 * edit and delete permissions, dialog flags, confirmation text and snackbar message.
 */
package com.valtevex.valtevex.ui.screens.student

import com.valtevex.valtevex.shared.model.StudentDetailData

data class StudentInfoUiState(
    val student: StudentDetailData?,
    val isLoading: Boolean,
    val error: String?,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val showEditModal: Boolean,
    val showJuzManagementDialog: Boolean,
    val showDeleteDialog: Boolean,
    val showDeleteConfirmDialog: Boolean,
    val deleteConfirmText: String,
    val snackbarMessage: String?,
)
