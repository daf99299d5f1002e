/*
 * Routes one selected value to a StudentDetailViewModel call chosen by classId. A String sets the
 * activity filter or loads a reading session, a Semester loads attendance or points for its number
 * and year, and an Int loads yearly attendance or, for any other classId, yearly points.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

class StudentDetailSelectionAction(private val model: StudentDetailViewModel, private val classId: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> model.setActivityFilter(value as String)
            1 -> model.loadReadingSessionDetail(value as String)
            2 -> {
                // This Semester is the student models type and must expose a number and a year;
                // the cast throws for any other value.
                val semester = value as Semester
                model.loadSemesterAttendance(semester.number, semester.year)
            }
            3 -> model.loadYearlyAttendance(value as Int)
            4 -> {
                val semester = value as Semester
                model.loadSemesterPoints(semester.number, semester.year)
            }
            else -> model.loadYearlyPoints(value as Int)
        }
        return Unit
    }
}
