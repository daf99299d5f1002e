/*
 * Renders the body of the mode-switch confirmation: a sentence naming the target mode by its
 * displayName, then its description in smaller type, stacked left-aligned with 8 dp between them.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.UserMode

@Composable
fun ModeSwitcherDescription(mode: UserMode) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Anda akan beralih ke mode ${mode.displayName}.",
            style = MaterialTheme.typography.bodyMedium
        )
        // The description is shown as-is in onSurfaceVariant, so it reads as secondary to the
        // sentence above.
        Text(
            text = mode.description,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
