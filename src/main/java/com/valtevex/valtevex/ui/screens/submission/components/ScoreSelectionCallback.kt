package com.valtevex.valtevex.ui.screens.submission.components

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * Turns a one-score picker into a pair update; pairedScore is passed through unchanged.
 */
private class ScoreSelectionCallback(
    private val onScoreChange: (AssessmentScore, AssessmentScore) -> Unit,
    private val pairedScore: AssessmentScore,
    private val categoryId: Int,
) : (AssessmentScore) -> Unit {
    override fun invoke(score: AssessmentScore) {
        // Category 0 replaces the first score of the pair, any other the second
        if (categoryId == 0) {
            onScoreChange(score, pairedScore)
        } else {
            onScoreChange(pairedScore, score)
        }
    }
}
