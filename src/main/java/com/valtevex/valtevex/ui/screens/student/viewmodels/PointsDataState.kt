package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear

/**
 * Points data components for grouped state.
 */
data class PointsDataState(
    val isLoadingMonthly: Boolean,
    val isLoadingSemester: Boolean,
    val isLoadingYearly: Boolean,
    val monthlyPoints: StudentPointsMonthV2?,
    val semesterPoints: StudentPointsSemester?,
    val yearlyPoints: StudentPointsYear?
)
