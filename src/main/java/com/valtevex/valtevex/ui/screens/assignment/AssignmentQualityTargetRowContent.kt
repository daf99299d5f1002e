/*
 * Renders the quality-target clause of the assignment sentence: fixed lead-in text, centered
 * vertically in the FlowRow, followed by QualityTargetDropdownButton showing the current target.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class AssignmentQualityTargetRowContent(
    private val qualityTarget: String,
    private val onQualityTargetChanged: (String?) -> Unit,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope): Unit = with(scope) {
        Text(
            text = "dan target kualitas minimal",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The callback takes String? although the shown target is a non-null String. Any null the
        // dropdown reports therefore reaches the owner unchanged, and the owner decides what to
        // display next.
        QualityTargetDropdownButton(
            target = qualityTarget,
            onTargetChange = onQualityTargetChanged,
        )
    }

}
