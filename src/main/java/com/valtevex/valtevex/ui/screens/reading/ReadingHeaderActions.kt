/*
 * Builds the trailing header row of the reading screen: a status slot followed by a close button,
 * spaced 8dp apart and vertically centered. The status slot shows a small spinner while Quran data
 * is loading. Otherwise it shows the Arabic surah name when one is known, and it shows nothing
 * when the name is empty.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState

@Composable
private fun RowScope.ReadingHeaderActions(
    onDismiss: () -> Unit,
    uiStateHolder: State<ReadingEvaluationUiState>
) {
    Row(
        modifier = Modifier.padding(end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading is checked first, so the surah name stays hidden until loading finishes, even if
        // a name is already present.
        if (uiStateHolder.value.isLoadingQuranData) {
            Box(contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        } else if (uiStateHolder.value.currentSurahNameArabic.isNotEmpty()) {
            val currentSurahNameArabic = uiStateHolder.value.currentSurahNameArabic

            Text(
                text = currentSurahNameArabic,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        }
        // This call sits outside both branches, so the close button appears in every state and
        // calls onDismiss when pressed.
        ValtevexCloseButton(onDismiss)
    }
}
