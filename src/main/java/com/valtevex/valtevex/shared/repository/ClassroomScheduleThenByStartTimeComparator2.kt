package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import java.util.Comparator

// Uses the base comparator first, then breaks ties by start time.
class ClassroomScheduleThenByStartTimeComparator2<T>(private val baseComparator: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val r = baseComparator.compare(a, b)
        if (r != 0) return r
        // Reached only on a day tie; compareValues puts a null startTime before any non-null one.
        return kotlin.comparisons.compareValues(
            (a as ClassroomSchedule).startTime,
            (b as ClassroomSchedule).startTime
        )
    }
}
