package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.assessmentIcon

/**
 * Fixed 16dp icon for the score. Its contentDescription is null, so screen readers skip it.
 */
@Composable
private fun ScoreSelectorIcon(selectedScore: AssessmentScore) {
    Icon(
        imageVector = assessmentIcon(selectedScore),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
