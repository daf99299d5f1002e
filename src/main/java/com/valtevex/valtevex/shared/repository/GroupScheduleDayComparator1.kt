package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupSchedule
import java.util.Comparator

// Orders by day of week; a missing day counts as the first one.
class GroupScheduleDayComparator1<T> : Comparator<Any?> {
    /**
     * Both arguments must be non-null GroupSchedule instances; anything else throws
     * ClassCastException.
     */
    override fun compare(a: Any?, b: Any?) = kotlin.comparisons.compareValues(
        (a as GroupSchedule).dayName?.ordinal ?: 0,
        (b as GroupSchedule).dayName?.ordinal ?: 0
    )
}
