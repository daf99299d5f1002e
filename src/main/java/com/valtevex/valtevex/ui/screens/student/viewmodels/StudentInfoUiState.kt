package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.StudentDetailData

/**
 * UI State untuk Student Info
 * Menyimpan semua state yang diperlukan untuk UI rendering
 */
data class StudentInfoUiState(
    val student: StudentDetailData? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val showEditModal: Boolean = false,
    val showJuzManagementDialog: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val showDeleteConfirmDialog: Boolean = false,
    val deleteConfirmText: String = "",
    val snackbarMessage: String? = null,
    val isDataUpdated: Boolean = false // Flag untuk notify screen reload
)
