package com.valtevex.valtevex.ui.components

import java.util.Comparator

/**
 * Mode 0 orders pairs by their first value, any other mode orders surahs by number.
 */
class SortedByComparator(
    val mode: Int
) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any, o2: Any): Int =
        when (mode) {
            // Mode 0 expects Pair with Int first; other types throw ClassCastException.
            0 -> compareValues((o1 as Pair<Int, *>).first, (o2 as Pair<Int, *>).first)
            else -> compareValues((o1 as SurahPageInfo).surahNumber, (o2 as SurahPageInfo).surahNumber)
        }
}
