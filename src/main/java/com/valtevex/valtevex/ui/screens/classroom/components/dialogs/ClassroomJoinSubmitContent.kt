/*
 * Supplies the inner content of the submit button. It reads the shared isSubmitting state and
 * shows either a small progress spinner or a text label.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Submit button content for [ClassroomJoinGroupModal]. */
internal class ClassroomJoinSubmitContent(
    private val isSubmitting: MutableState<Boolean>
) {
    /**
     * Invoked inside the button's row. Because it reads isSubmitting.value during composition, a
     * change to that state recomposes this content.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        if (isSubmitting.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            // Shown whenever no submission is in progress, including before the first one.
            Text("Kirim Permintaan")
        }
    }
}
