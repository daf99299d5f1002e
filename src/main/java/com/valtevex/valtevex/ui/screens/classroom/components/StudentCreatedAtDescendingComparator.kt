/*
 * Compares two students by their createdAt values, reversing the usual order so later timestamps
 * sort ahead of earlier ones.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import com.valtevex.valtevex.shared.model.Student
import kotlin.comparisons.compareValues

// Orders students newest first by creation time
class StudentCreatedAtDescendingComparator(private val classId : Int) : Comparator<Student> {
    override fun compare(o1: Student, o2: Student): Int {
        return when(classId){
            0 -> {
                // Passing o2 before o1 flips the natural order, so a later o1 gives a negative
                // result and sorts first.
                compareValues(o2.createdAt, o1.createdAt)
            }
            else -> {
                compareValues(o2.createdAt, o1.createdAt)
            }
        }
    }
}
