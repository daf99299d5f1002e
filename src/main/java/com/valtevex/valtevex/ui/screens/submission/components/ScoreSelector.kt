package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.SubmissionHelpersKt

/**
 * Button showing the chosen score; it opens a menu of every score, and picking one reports it
 * through onScoreChanged and closes the menu.
 */
@Composable
fun ScoreSelector(
    score: AssessmentScore,
    onScoreChanged: (AssessmentScore) -> Unit,
    modifier: Modifier = Modifier
) {
    val expanded = remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        OutlinedButton(
            onClick = { expanded.value = true },
            modifier = Modifier.fillMaxWidth()
        ) {
            ScoreSelectorIcon(score)
            Spacer(modifier = Modifier.width(4.dp))
            ScoreSelectorLabel(score)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            AssessmentScore.entries.forEach { option ->
                DropdownMenuItem(
                    text = { ScoreSelectorLabel(option) },
                    leadingIcon = { ScoreSelectorIcon(option) },
                    onClick = ScoreSelectorAction(onScoreChanged, option, expanded)
                )
            }
        }
    }
}

/**
 * Fixed 16dp icon for the score. Its contentDescription is null, so screen readers skip it.
 */
@Composable
private fun ScoreSelectorIcon(selectedScore: AssessmentScore) {
    Icon(
        imageVector = SubmissionHelpersKt.assessmentIcon(selectedScore),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

/**
 * Shows the score's value string as a compact medium-weight label.
 */
@Composable
private fun ScoreSelectorLabel(selectedScore: AssessmentScore) {
    Text(
        text = selectedScore.value,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Medium
    )
}

private class ScoreSelectorAction(val onSelected: (AssessmentScore) -> Unit, val score: AssessmentScore, val expanded: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Reports the chosen score first, then collapses the menu via expanded.
     */
    override fun invoke() {
        onSelected(score)
        expanded.value = false
    }
}
