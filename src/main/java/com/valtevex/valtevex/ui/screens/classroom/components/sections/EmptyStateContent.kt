/*
 * Shows a green check icon, a title and a hint when the warning list has nothing to show, and
 * picks the wording by whether the user has narrowed the list. Content reads selectedWarningFilter
 * and warningSearchQuery from the shared State while it composes, so a change to either one
 * redraws the text. An unfiltered view with no query gets the first pair of messages. Any filter
 * or search gets the second pair, which asks the user to change them.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

internal class EmptyStateContent(
    private val uiState: State<ClassroomDetailUiState>,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The null contentDescription makes screen readers skip the icon, so the two texts
            // below carry all the meaning; the tint matches the title colour.
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color(0xFF4CAF50),
            )
            Spacer(Modifier.height(16.dp))
            // The query must be empty, not just blank: filter ALL with query "" gives the first
            // title, but filter ALL with query " " counts as a search and gives the second.
            Text(
                text = if (uiState.value.selectedWarningFilter == WarningFilter.ALL && uiState.value.warningSearchQuery.isEmpty()) {
                    "Tidak Ada Peringatan"
                } else {
                    "Tidak Ada Hasil"
                },
                color = Color(0xFF4CAF50),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(8.dp))
            // This repeats the title's condition, so change both together or the title and hint
            // will disagree.
            Text(
                text = if (uiState.value.selectedWarningFilter == WarningFilter.ALL && uiState.value.warningSearchQuery.isEmpty()) {
                    "Semua siswa aktif dalam kehadiran dan setoran"
                } else {
                    "Coba ubah filter atau pencarian"
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
