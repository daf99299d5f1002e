/*
 * Composable lambdas for a group detail screen: two icons for attendance actions and a retry
 * button label. Each icon sets a contentDescription that accessibility services can announce, and
 * the label's RowScope receiver lets it serve as button content.
 */
package com.valtevex.valtevex.ui.screens.group.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// ── Attendance icons ───────────────────────────────────────────────────────────
internal val manageAttendanceIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.People, contentDescription = "Kelola Absensi")
}

/**
 * Takes no receiver, so it fits any plain composable icon slot.
 */
internal val todayAttendanceIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.EventAvailable, contentDescription = "Absensi Hari Ini")
}

// ── Retry button label ─────────────────────────────────────────────────────────
internal val retryButtonText: @Composable RowScope.() -> Unit = {
    Text("Retry")
}
