/*
 * Wraps SubmissionEditorSheet in a full-width surface with rounded top corners, elevation and the
 * screen's background color. Its height is capped by the constraints of the box it is invoked in.
 */
package com.valtevex.valtevex.ui.screens.submission

import com.valtevex.valtevex.ui.theme.quranBackground
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

internal class SubmissionFormSurfaceContent(
    private val student: Student,
    private val viewModel: SubmissionFormViewModel,
    private val onSubmissionSaved: () -> Unit,
    private val uiState: State<SubmissionFormUiState>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The height cap is 85% of the box's maxHeight; for example, 800.dp available allows at
        // most 680.dp. Shorter content keeps its own height rather than growing to the cap.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = scope.maxHeight * 0.85f),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            color = MaterialTheme.colorScheme.quranBackground,
            tonalElevation = 8.dp,
            shadowElevation = 8.dp
        ) {
            SubmissionEditorSheet(
                student = student,
                viewModel = viewModel,
                onSubmissionSaved = onSubmissionSaved,
                uiState = uiState
            )
        }
    }
}
