/*
 * Shows the typed-name step for confirming a student's deletion. It has a prompt, the student's
 * name in bold primary colour once a student is loaded, and a single-line field. The field's text
 * comes from the view model's UI state, and each keystroke is sent to updateDeleteConfirmText.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoUiState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel

@Composable
internal fun StudentDeleteConfirmContent(
    viewModel: StudentInfoViewModel,
    uiStateDelegate: State<StudentInfoUiState>
) {
    // Reading the value through the delegate makes this composable recompose whenever the view
    // model publishes a new state.
    val uiState by uiStateDelegate
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Ketik nama siswa untuk mengonfirmasi penghapusan:")
        // With no student loaded, the name line is left out and only the prompt and the field
        // show.
        uiState.student?.let { student ->
            Text(
                student.name,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        }
        ValtevexTextField(
            uiState.deleteConfirmText,
            { viewModel.updateDeleteConfirmText(it) },
            "Nama Lengkap Siswa",
            singleLine = true
        )
    }
}
