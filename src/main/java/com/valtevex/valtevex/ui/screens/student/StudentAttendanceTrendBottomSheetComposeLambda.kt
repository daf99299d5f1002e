/*
 * Captures every argument of StudentAttendanceTrendBottomSheet in one object, and each call of
 * invoke renders the sheet with those captured values. Nothing is recomputed between calls, so new
 * data or callbacks require a new instance.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.ui.screens.student.models.Semester

/** Recomposes [StudentAttendanceTrendBottomSheet] with the captured arguments. */
class StudentAttendanceTrendBottomSheetComposeLambda(
    private val title: String?,
    private val onBack: () -> Unit,
    private val semester: Semester?,
    private val semesterIndex: Int,
    private val attendanceSemester: AttendanceSemester?,
    private val year: AttendanceYear?,
    private val year1: AttendanceYear?,
    private val flag: Boolean,
    private val onSelect: (AttendancePeriod) -> Unit,
    private val onSelectYear: (Int) -> Unit,
    private val onSelectSemester: (Semester) -> Unit,
    private val onRetry: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // A null title is passed as an empty string. Every other argument goes positionally, so
        // reordering the fields or the sheet's parameters could silently swap values of the same
        // type, such as the two year values, without a compile error.
        StudentAttendanceTrendBottomSheet(
            title ?: "",
            onBack,
            semester,
            semesterIndex,
            attendanceSemester,
            year,
            year1,
            flag,
            onSelect,
            onSelectYear,
            onSelectSemester,
            onRetry
        )
    }
}
