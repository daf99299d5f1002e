/*
 * Adds two score dropdowns to a Row, one for the memorizing score and one for the reciting score,
 * each with a text label in front. A pick leaves only through that dropdown's own callback, and
 * the shown score changes only after the caller passes the new value back in.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SubmissionNarrativeSelectorScoreContent(
    private val memorizingScore: AssessmentScore,
    private val onMemorizingScoreChanged: (AssessmentScore) -> Unit,
    private val recitingScore: AssessmentScore,
    private val onRecitingScoreChanged: (AssessmentScore) -> Unit
) {
    /**
     * As a RowScope extension this must run inside a Row, which gives all four children a shared
     * baseline.
     */
    @Composable
    fun RowScope.Content() {
        androidx.compose.material3.Text(
            text = "dengan nilai kelancaran",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.alignByBaseline()
        )

        ScoreDropdownButton(
            value = memorizingScore,
            onValueChanged = onMemorizingScoreChanged,
            modifier = Modifier.alignByBaseline()
        )

        androidx.compose.material3.Text(
            text = "dan bacaan",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.alignByBaseline()
        )

        // This dropdown pairs the reciting value with its own callback; mixing up the two pairs
        // would send a pick to the wrong score.
        ScoreDropdownButton(
            value = recitingScore,
            onValueChanged = onRecitingScoreChanged,
            modifier = Modifier.alignByBaseline()
        )
    }
}
