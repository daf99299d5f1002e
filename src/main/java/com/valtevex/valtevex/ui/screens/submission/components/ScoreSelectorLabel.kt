package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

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
