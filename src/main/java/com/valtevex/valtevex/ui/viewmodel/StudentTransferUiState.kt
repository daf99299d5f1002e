package com.valtevex.valtevex.ui.viewmodel

/**
 * Transfer process loading states
 */
data class StudentTransferUiState(
    val isLoadingClassrooms: Boolean = false,
    val isLoadingStudents: Boolean = false,
    val isLoadingDestinations: Boolean = false,
    val isLoadingGroups: Boolean = false,
    val isValidatingCode: Boolean = false,
    val isTransferring: Boolean = false,
    val error: String? = null
)
