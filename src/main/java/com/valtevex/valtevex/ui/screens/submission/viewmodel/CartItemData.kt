/*
 * Defines the closed set of payload shapes a cart item can carry: a single ayah, a whole juz or a
 * page. Each shape stores separate reciting and memorizing scores.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * Each payload extends CartItemData so that it fits the CartItem.data field.
 */
sealed class CartItemData {

    /**
     * Locates the ayah both across the Quran and within its surah, along with its page and juz.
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
    ) : CartItemData()

    data class Juz(
        val juzNumber: Int,
        val recitingScore: AssessmentScore,
        val memorizingScore: AssessmentScore,
    ) : CartItemData()

    /**
     * Identifies a page by pageNumber together with its juzNumber and pageOrder.
     */
    data class Page(
        val pageNumber: Int,
        val juzNumber: Int,
        val pageOrder: Int,
        val recitingScore: AssessmentScore,
        val memorizingScore: AssessmentScore,
    ) : CartItemData()
}
