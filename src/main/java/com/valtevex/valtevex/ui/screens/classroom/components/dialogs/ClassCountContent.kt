/*
 * Shows one row with a label on the left and the current class count over a fixed total of 50 on
 * the right. It reads the limit flag it is given but never changes it.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content for class count section
 */
@Composable
fun ClassCountContent(
    classes: Int,
    isAtLimit: MutableState<Boolean>
) {
    // This is a full-width column with 16 dp padding. The 12 dp spacing has no visible effect
    // while the column holds only the single row.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the label to the start edge and the count to the end edge, and the
        // two are centred vertically against each other.
        Row(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Kelas Grup",
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
            // Reading isAtLimit.value here makes the text recompose whenever the caller flips the
            // flag. The colour depends only on that flag and not on classes, so with classes = 49
            // and the flag true the text shows "49 / 50" in the error colour.
            Text(
                text = "$classes / 50",
                color = if (isAtLimit.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
