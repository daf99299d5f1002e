package com.valtevex.valtevex.ui.screens.submission

/**
 * Data class for a selected juz with its scores.
 */
data class JuzSelection(
    val juzNumber: Int,
    val juzName: String,
    val memorizingScore: AssessmentScore,
    val recitingScore: AssessmentScore
)
