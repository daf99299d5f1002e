package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.submission.components.ScoreSelector

/**
 * The score dropdown inside the narrative sentence; it is the same picker as ScoreSelector.
 */
@Composable
fun ScoreDropdownButton(
    value: AssessmentScore,
    onValueChanged: (AssessmentScore) -> Unit,
    modifier: Modifier = Modifier
) {
    ScoreSelector(score = value, onScoreChanged = onValueChanged, modifier = modifier)
}
