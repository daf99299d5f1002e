/*
 * Lays out the body text telling the user that only a group admin can delete a classroom that
 * belongs to a group. The group name is read from the passed State, so a change to groupName
 * redraws the text.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

/** Body of the dialog shown when a classroom that belongs to a group cannot be deleted. */
@Composable
fun CannotDeleteDialogText(uiStateDelegate: State<ClassroomDetailUiState>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null group name falls back to the word "grup", so the first line then reads Kelas ini
        // tergabung dalam grup "grup".
        val groupName = uiStateDelegate.value.groupName
        Text(
            text = "Kelas ini tergabung dalam grup \"" + (groupName ?: "grup") + "\".",
            fontWeight = FontWeight.Medium
        )
        // Spacers add to the Column's 8.dp spacing. The gap here totals 8 + 4 + 8 = 20.dp, and the
        // next one totals 8 + 8 + 8 = 24.dp.
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = "Hanya admin grup yang dapat menghapus kelas yang tergabung dalam grup.")
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Hubungi admin grup untuk menghapus kelas ini atau minta untuk dipromosikan menjadi admin.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
