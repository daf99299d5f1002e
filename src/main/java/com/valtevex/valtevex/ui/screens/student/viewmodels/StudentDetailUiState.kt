package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.AttendanceStats
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.StudentDetailData

/**
 * UI State for Student Detail Screen
 */
data class StudentDetailUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val studentDetail: StudentDetailData? = null,
    val attendanceStats: AttendanceStats? = null,
    val memorizationStats: MemorizationStats? = null
)
