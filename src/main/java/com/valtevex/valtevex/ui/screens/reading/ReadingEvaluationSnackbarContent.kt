/*
 * Shows snackbars posted to the shared SnackbarHostState in a host clipped to a rounded shape. The
 * Int argument to RoundedCornerShape is a percentage, so 100 gives fully rounded ends.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape

class ReadingEvaluationSnackbarContent(
    private val snackbarHostState: SnackbarHostState
) {
    @Composable
    operator fun invoke() {
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.clip(RoundedCornerShape(100))
        )
    }
}
