/*
 * Holds one snapshot of the student detail screen: a loading flag, an optional error message, and
 * nullable detail and statistics data.
 */
package com.valtevex.valtevex.ui.screens.student

import com.valtevex.valtevex.shared.model.AttendanceStats
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.StudentDetailData

data class StudentDetailUiState(
    val isLoading: Boolean,
    val error: String?,
    val studentDetail: StudentDetailData?,
    val attendanceStats: AttendanceStats?,
    val memorizationStats: MemorizationStats?
)
