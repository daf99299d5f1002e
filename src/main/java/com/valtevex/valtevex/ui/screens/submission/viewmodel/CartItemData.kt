package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.google.common.base.Objects
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * Each payload extends Objects so that it fits the CartItem.data field.
 */
object CartItemData {

    /**
     * Keeps both the Quran-wide and the in-surah ayah numbers, plus the page and juz position.
     */
    data class Ayat(
        val ayahNumberInQuran: Int,
        val ayahNumberInSurah: Int,
        val surah: Int,
        val surahName: String,
        val ayatText: String,
        val recitingScore: AssessmentScore,
        val memorizingScore: AssessmentScore,
        val pageNumber: Int,
        val juzNumber: Int,
        val pageOrder: Int,
    ) : Objects()

    data class Juz(
        val juzNumber: Int,
        val recitingScore: AssessmentScore,
        val memorizingScore: AssessmentScore,
    ) : Objects()

    data class Page(
        val pageNumber: Int,
        val juzNumber: Int,
        val pageOrder: Int,
        val recitingScore: AssessmentScore,
        val memorizingScore: AssessmentScore,
    ) : Objects()
}
