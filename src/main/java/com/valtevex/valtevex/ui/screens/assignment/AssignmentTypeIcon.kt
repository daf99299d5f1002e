/*
 * Draws the 16dp icon of the selected submission type, the same size as the chevron.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.SubmissionType

class AssignmentTypeIcon(
    private val selectedType: SubmissionType,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No tint is passed, so the icon takes the surrounding content color. The null description
        // marks it as decorative.
        Icon(
            selectedType.icon(),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
