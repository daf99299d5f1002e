/*
 * Fills a Row-scoped header slot with a status element and then a close button. While Quran data
 * loads, a small spinner is shown; otherwise the current surah name is shown, if it is non-empty.
 * The close button goes through closeClickHandler, which checks the cart items and annotations
 * when clicked. If either is non-empty it sets the caller-owned showCloseConfirmationDialog flag.
 * If both are empty it calls onDismiss directly.
 */
package com.valtevex.valtevex.ui.screens.submission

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState

/**
 * Submission header actions: current surah label and close button.
 */
internal class SubmissionHeaderRow(
    private val uiState: State<SubmissionFormUiState>,
    private val onDismiss: () -> Unit,
    private val showCloseConfirmationDialog: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope): Unit = with(scope) {
            Row(
                modifier = Modifier.padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Loading is checked first, so the spinner replaces the surah name even when a
                // name is already set.
                if (uiState.value.isLoadingQuranData) {
                    // The Box carries the same 16dp end padding as the name text, so the close
                    // button keeps its spacing in both cases.
                    Box(
                        modifier = Modifier.padding(end = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner is kept at 20dp with a 2dp stroke so it stays compact in the
                        // header.
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp
                        )
                    }
                } else if (uiState.value.currentSurahName.isNotEmpty()) {
                    // With no loading and an empty name, nothing appears before the close button.
                    Text(
                        text = uiState.value.currentSurahName,
                        modifier = Modifier.padding(end = 16.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // The handler reads uiState.value at click time, not when it is remembered. Cart
                // or annotation changes therefore need no rebuild of the lambda.
                val onClose = remember(uiState, onDismiss) {
                    closeClickHandler(onDismiss, uiState, showCloseConfirmationDialog)
                }
                ValtevexCloseButton(onClick = onClose)
            }
    }
}

/**
 * Close action of the header: with unsaved cart items or marks it asks for confirmation first,
 * otherwise it closes the form at once.
 */
private fun closeClickHandler(
    onDismiss: () -> Unit,
    uiState: State<SubmissionFormUiState>,
    showCloseConfirmationDialog: MutableState<Boolean>
): () -> Unit = {
    if (uiState.value.cartItems.isNotEmpty() || uiState.value.annotations.isNotEmpty()) {
        // The form stays open here. For example, one cart item with no annotations sets this flag
        // and skips onDismiss.
        showCloseConfirmationDialog.value = true
    } else {
        // Only with both the cart and the annotations empty does the form close at once, without a
        // prompt.
        onDismiss()
    }
}
