package com.valtevex.valtevex.ui.screens.submission.components

import com.valtevex.valtevex.shared.model.quran.Ayah
import com.valtevex.valtevex.ui.components.SurahPageInfo
import kotlin.Pair
import kotlin.comparisons.compareValues

/** Orders ayahs by number, pairs by their first value, or surah page infos by surah number. */
class AyatSelectionSortedByComparator<T>(private val arity: Int) : Comparator<T> {
    /**
     * Arity picks the cast: 0 Ayah, 1 Pair, any other value SurahPageInfo. Null elements throw,
     * and a null pair first sorts before numbers.
     */
    override fun compare(a: T?, b: T?): Int = when (arity) {
        0 -> compareValues((a!! as Ayah).number, (b!! as Ayah).number)
        1 -> compareValues(
            ((a!! as Pair<*, *>).first as Int?),
            ((b!! as Pair<*, *>).first as Int?)
        )
        else -> compareValues((a!! as SurahPageInfo).surahNumber, (b!! as SurahPageInfo).surahNumber)
    }
}
