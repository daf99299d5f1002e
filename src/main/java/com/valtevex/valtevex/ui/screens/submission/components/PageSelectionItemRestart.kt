/*
 * Stores every argument of one PageSelectionItem call as private read-only fields, and invoking
 * the object inside a composition replays that exact call. Nothing is recomputed or changed after
 * construction: the callbacks, scoreOverride and assessmentScore pass through untouched.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composable

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * All fields are vals, so changing any argument means building a new instance.
 */
private class PageSelectionItemRestart(
    private val pageNumber: Int,
    private val isSelected: Boolean,
    private val isMemorizationSelected: Boolean,
    private val isTajweedSelected: Boolean,
    private val isSpacingSelected: Boolean,
    private val isManzilSelected: Boolean,
    private val selectionLabel: String,
    private val errorCount: Int,
    private val scoreOverride: AssessmentScore,
    private val assessmentScore: AssessmentScore,
    private val isAbsent: Boolean,
    private val onScoreClick: (Int) -> Unit,
    private val onEditClick: (AssessmentScore, AssessmentScore) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Every argument is passed by name, so neighbours of the same type cannot be swapped by a
        // change in parameter order, such as the Boolean flags or the two AssessmentScore values.
        PageSelectionItem(
            pageNumber = pageNumber,
            isSelected = isSelected,
            isMemorizationSelected = isMemorizationSelected,
            isTajweedSelected = isTajweedSelected,
            isSpacingSelected = isSpacingSelected,
            isManzilSelected = isManzilSelected,
            selectionLabel = selectionLabel,
            errorCount = errorCount,
            scoreOverride = scoreOverride,
            assessmentScore = assessmentScore,
            isAbsent = isAbsent,
            onScoreClick = onScoreClick,
            onEditClick = onEditClick,
        )
    }
}
