/*
 * Adds a tie-break on top of a WarningComparator, and the base result wins whenever it is nonzero.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import com.valtevex.valtevex.shared.model.EnhancedStudentWarning

/** Secondary comparator: breaks ties by daysSince descending. */
internal class ThenByDescendingComparator(
    private val base: WarningComparator,
) : Comparator<EnhancedStudentWarning> {
    override fun compare(
        a: EnhancedStudentWarning,
        b: EnhancedStudentWarning,
    ): Int {
        val primary = base.compare(a, b)
        if (primary != 0) return primary
        // Passing b first puts larger daysSince ahead, so base tie with a=3, b=10 gives a positive
        // result. Under base modes 0 and default, ties already share daysSince.
        return compareValues(b.daysSince, a.daysSince)
    }
}
