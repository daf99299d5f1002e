/*
 * Shows the confirm-by-typing body of the classroom delete dialog: the classroom name in bold,
 * then a single-line field. The field's value comes only from the state's deleteConfirmText, so it
 * changes only if the callback built from the view model and 1 updates that text.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomWarningsSectionTextCallback
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/** Body of the delete confirmation dialog: the user types the classroom name to confirm. */
@Composable
fun DeleteConfirmDialogText(
    viewModel: ClassroomDetailViewModel,
    uiStateDelegate: State<ClassroomDetailUiState>
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = "Ketik nama kelas untuk mengonfirmasi penghapusan:")
        // A missing classroom gives an empty name, so the bold line renders blank.
        val name = uiStateDelegate.value.classroom?.name ?: ""
        Text(
            text = name,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
        val deleteConfirmText = uiStateDelegate.value.deleteConfirmText
        // Remembered per view model, so recompositions pass the same callback object instead of
        // building a new one each time.
        val onValueChange = remember(viewModel) { ClassroomWarningsSectionTextCallback(viewModel, 1) }
        ValtevexTextField(
            value = deleteConfirmText,
            onValueChange = onValueChange,
            label = "Nama Kelas",
            singleLine = true
        )
    }
}
