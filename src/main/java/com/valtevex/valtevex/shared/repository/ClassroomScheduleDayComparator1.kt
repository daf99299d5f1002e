package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import java.util.Comparator

// Orders by day of week; a missing day counts as the first one.
class ClassroomScheduleDayComparator1<T> : Comparator<Any?> {
    /**
     * Both arguments must be non-null ClassroomSchedule instances; anything else throws
     * ClassCastException.
     */
    override fun compare(a: Any?, b: Any?) = kotlin.comparisons.compareValues(
        (a as ClassroomSchedule).dayName?.ordinal ?: 0,
        (b as ClassroomSchedule).dayName?.ordinal ?: 0
    )
}
