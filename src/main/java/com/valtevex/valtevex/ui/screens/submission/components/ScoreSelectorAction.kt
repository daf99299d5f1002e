package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

private class ScoreSelectorAction(val onSelected: (AssessmentScore) -> Unit, val score: AssessmentScore, val expanded: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Reports the chosen score first, then collapses the menu via expanded.
     */
    override fun invoke() {
        onSelected(score)
        expanded.value = false
    }
}
