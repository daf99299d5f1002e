/*
 * Runs the same confirmation flow as the plain session-saved snackbar but adds a dismiss control.
 * A dismissal or timeout leaves the timeline flag untouched, and only the history action sets it
 * to true.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState

private suspend fun showSessionSavedSnackbarWithDismiss(
    snackbarHostState: SnackbarHostState,
    showSessionTimelineState: MutableState<Boolean>
) {
    val result = snackbarHostState.showSnackbar(
        message = "Sesi berhasil disimpan",
        actionLabel = "Lihat Riwayat",
        withDismissAction = true,
        duration = SnackbarDuration.Long
    )
    if (result == SnackbarResult.ActionPerformed) {
        showSessionTimelineState.value = true
    }
}
