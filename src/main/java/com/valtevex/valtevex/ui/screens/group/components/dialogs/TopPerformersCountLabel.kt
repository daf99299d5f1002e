/*
 * Renders the count of performers currently held as a bold label; reading the shared MutableState
 * inside the composable makes it recompose whenever the list is replaced, such as after a page is
 * appended.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupTopPerformer

internal class TopPerformersCountLabel(
    private val topPerformers: MutableState<List<GroupTopPerformer>>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "${topPerformers.value.size}",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}
