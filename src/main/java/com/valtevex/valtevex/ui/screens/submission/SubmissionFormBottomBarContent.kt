/*
 * Builds the row of controls in the submission screen's bottom bar from the current
 * SubmissionFormUiState. Each tap either raises one of two caller-owned flags or calls the view
 * model, so the bar keeps no state of its own. Reading uiState.value during composition makes the
 * row recompose whenever the state changes. The trailing group shows either a cart summary with a
 * save button or a single editor button, depending on whether the cart has items.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.History
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.submission.components.CartPreviewButton
import com.valtevex.valtevex.ui.screens.submission.components.StudentPointsButton
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * Built with shared state holders and invoked like a function. This class only ever sets the two
 * MutableState flags to true, so closing the dialog or sheet must happen wherever they are read.
 */
internal class SubmissionFormBottomBarContent(
    private val uiState: State<SubmissionFormUiState>,
    private val showStudentSelectionDialog: MutableState<Boolean>,
    private val showHistorySheet: MutableState<Boolean>,
    private val viewModel: SubmissionFormViewModel
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the points button whatever width is left after the history button
            // and the trailing group take their natural size.
            StudentPointsButton(
                student = uiState.value.student,
                onClick = { showStudentSelectionDialog.value = true },
                modifier = Modifier.weight(1f)
            )
            ValtevexIconButton(
                icon = Icons.Rounded.History,
                onClick = { showHistorySheet.value = true }
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (uiState.value.cartItems.isNotEmpty()) {
                    val preview = uiState.value.cartPointPreview
                    // A missing preview counts as zero points. For example, three cart items with
                    // cartPointPreview null give itemCount 3 and points 0f.
                    val rawPoints = preview?.totalPoints ?: 0f
                    CartPreviewButton(
                        itemCount = uiState.value.cartItems.size,
                        points = rawPoints,
                        expanded = uiState.value.showSubmissionEditor,
                        wrongCount = uiState.value.totalErrorCount,
                        onClick = { viewModel.showSubmissionEditor() }
                    )
                    // Save stays disabled while isSaving is true, so repeated taps cannot start
                    // another saveCart call.
                    ValtevexButton(
                        text = "Simpan",
                        onClick = { viewModel.saveCart() },
                        enabled = !uiState.value.isSaving
                    )
                } else {
                    // With an empty cart, icon and style follow showSubmissionEditor: Add with
                    // PRIMARY while the editor is hidden, Close with DANGER while it is shown.
                    // Both cases call the same view model method.
                    ValtevexIconButton(
                        icon = if (!uiState.value.showSubmissionEditor) Icons.Rounded.Add else Icons.Rounded.Close,
                        onClick = { viewModel.showSubmissionEditor() },
                        style = if (uiState.value.showSubmissionEditor) ValtevexButtonStyle.DANGER else ValtevexButtonStyle.PRIMARY
                    )
                }
            }
        }
    }
}
