/*
 * Shows a long-duration snackbar confirming that a session was saved, and suspends until the
 * snackbar closes. If the user taps the history action, it sets the shared flag that opens the
 * session timeline.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState

internal suspend fun showSessionSavedSnackbar(
    snackbarHostState: SnackbarHostState,
    showSessionTimelineState: MutableState<Boolean>
) {
    val result = snackbarHostState.showSnackbar(
        message = "Sesi berhasil disimpan",
        actionLabel = "Lihat Riwayat",
        duration = SnackbarDuration.Long
    )
    if (result == SnackbarResult.ActionPerformed) {
        showSessionTimelineState.value = true
    }
}
