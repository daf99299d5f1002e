/*
 * Composable wrapper that redraws one of three score pickers, chosen by `$id`, with the captured
 * score, callback and modifier. It takes no Composer parameter and reads currentComposer instead,
 * so invoke must run inside an active composition.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.submission.components.JuzScoreSelector
import com.valtevex.valtevex.ui.screens.submission.components.ScoreSelector

class SubmissionScoreSelectorLambda(
    val `$currentScore`: AssessmentScore,
    val `$options`: (Any?) -> Unit,
    val `$modifier`: Modifier,
    val `$changed`: Int,
    val `$id`: Int,
) : @Composable () -> Unit {
    // `$id` selects which of the merged restart lambdas runs
    @Composable
    public override fun invoke() {
        // Id 0 shows ScoreDropdownButton, id 1 shows JuzScoreSelector, and any other id, such as
        // 2, shows ScoreSelector, each receiving `$changed` with its lowest bit set.
        if (`$id` != 0) {
            if (`$id` != 1) {
                ScoreSelector(
                    `$currentScore`,
                    (`$options` as (AssessmentScore) -> Unit),
                    `$modifier`,
                    currentComposer,
                    updateChangedFlags(`$changed` or 1),
                )
            } else {
                JuzScoreSelector(
                    `$currentScore`,
                    (`$options` as (AssessmentScore) -> Unit),
                    `$modifier`,
                    currentComposer,
                    updateChangedFlags(`$changed` or 1),
                )
            }
        } else {
            // In every branch `$options` goes where an (AssessmentScore) -> Unit is expected, and
            // the cast checks only that it is a one-argument function.
            ScoreDropdownButton(
                `$currentScore`,
                (`$options` as (AssessmentScore) -> Unit),
                `$modifier`,
                currentComposer,
                updateChangedFlags(`$changed` or 1),
            )
        }
    }
}
