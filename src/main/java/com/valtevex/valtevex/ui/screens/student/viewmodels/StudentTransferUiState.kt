package com.valtevex.valtevex.ui.screens.student.viewmodels

/**
 * UI State for student transfer screens
 */
data class StudentTransferUiState(
    val isLoadingClassrooms: Boolean = false,
    val isLoadingStudents: Boolean = false,
    val isLoadingDestinations: Boolean = false,
    val isLoadingGroups: Boolean = false,
    val isValidatingCode: Boolean = false,
    val isTransferring: Boolean = false,
    
    // Error
    val error: String? = null
)
