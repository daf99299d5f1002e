/*
 * Orders warnings by one key, and the constructor value classId picks which key. It works as a
 * sort mode rather than an identifier.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import com.valtevex.valtevex.shared.model.EnhancedStudentWarning
import com.valtevex.valtevex.shared.model.WarningSeverity

/** Modes: 0 days ascending, 1 severity descending, 2 name ascending, otherwise days descending. */
internal class WarningComparator(
    private val classId: Int,
) : Comparator<EnhancedStudentWarning> {
    override fun compare(
        a: EnhancedStudentWarning,
        b: EnhancedStudentWarning,
    ): Int =
        when (classId) {
            0 -> compareValues(a.daysSince, b.daysSince)
            // Severities become ranks 3, 2 and 1 and are compared b before a. With a CRITICAL (3)
            // and b NORMAL (1), compareValues(1, 3) is negative, so a sorts first.
            1 ->
                compareValues(
                    when (b.severity) {
                        WarningSeverity.CRITICAL -> 3
                        WarningSeverity.WARNING -> 2
                        WarningSeverity.NORMAL -> 1
                    },
                    when (a.severity) {
                        WarningSeverity.CRITICAL -> 3
                        WarningSeverity.WARNING -> 2
                        WarningSeverity.NORMAL -> 1
                    },
                )
            // String order is by character code and so case-sensitive, which puts "Zaki" before
            // "budi".
            2 -> compareValues(a.studentName, b.studentName)
            else -> compareValues(b.daysSince, a.daysSince)
        }
}
