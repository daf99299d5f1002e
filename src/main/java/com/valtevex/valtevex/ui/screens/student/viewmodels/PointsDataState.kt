package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear

/**
 * Points data components for grouped state.
 */
data class PointsDataState(
    val isLoadingMonthly: Boolean = false,
    val isLoadingSemester: Boolean = false,
    val isLoadingYearly: Boolean = false,
    val monthlyPoints: StudentPointsMonthV2? = null,
    val semesterPoints: StudentPointsSemester? = null,
    val yearlyPoints: StudentPointsYear? = null
)
