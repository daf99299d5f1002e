package com.valtevex.valtevex.ui.screens.submission

/**
 * Data class for a selected page with its scores.
 */
data class PageSelection(
    val juzNumber: Int,
    val pageOrder: Int,  // Position within the juz
    val pageNumber: Int, // Actual Quran page number
    val memorizingScore: AssessmentScore,
    val recitingScore: AssessmentScore
)
