/*
 * Two suspend helpers for a schedule's activation switch: one shows a long snackbar, with an OK
 * action, whose text matches the new value; the other passes the schedule's id and new value to
 * the repository. Neither calls the other, so callers pick the order.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.repository.ScheduleRepository

suspend fun showScheduleActivationSnackbar(
    snackbarHostState: SnackbarHostState,
    newValue: Boolean
) {
    if (newValue) {
        // Suspends until the snackbar is dismissed or OK is pressed.
        snackbarHostState.showSnackbar(
            message = "✅ Wajib Absen Aktif — Button absen akan muncul di halaman Grup untuk anggota dan admin.",
            actionLabel = "OK",
            duration = SnackbarDuration.Long
        )
    } else {
        snackbarHostState.showSnackbar(
            message = "\u2139\uFE0F Wajib Absen Nonaktif — Button absen tidak akan muncul di halaman Grup.",
            actionLabel = "OK",
            duration = SnackbarDuration.Long
        )
    }
}

suspend fun toggleScheduleActivation(
    repository: ScheduleRepository,
    schedule: ClassroomSchedule,
    newValue: Boolean
) {
    repository.toggleClassroomScheduleActivation(schedule.scheduleId, newValue)
}
