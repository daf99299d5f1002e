/*
 * Shows four tappable settings rows in a fixed order: FAQ, send feedback, feedback history, and
 * about. Each row passes its tap straight to one navigation callback supplied by the caller.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.HelpOutline
import androidx.compose.material.icons.rounded.Feedback
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Info
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.utils.AppInfo

/**
 * The rows go straight into the caller's layout with no wrapping container, so the enclosing scope
 * decides how they stack and space.
 */
@Composable
fun SettingsItemsContent(
    onNavigateToFAQ: () -> Unit,
    onNavigateToFeedback: () -> Unit,
    onNavigateToFeedbackHistory: () -> Unit,
    onNavigateToAbout: () -> Unit
) {
    // FAQ
    SettingsItem(
        icon = Icons.AutoMirrored.Rounded.HelpOutline,
        title = "FAQ",
        subtitle = "Pertanyaan yang sering ditanyakan",
        onClick = onNavigateToFAQ
    )

    // Feedback
    SettingsItem(
        icon = Icons.Rounded.Feedback,
        title = "Kirim Masukan",
        subtitle = "Laporkan bug atau request fitur",
        onClick = onNavigateToFeedback
    )

    // Swapping these calls changes the on-screen order. Only the About row below has a computed
    // subtitle, which reads the version name from AppInfo each time this recomposes.
    SettingsItem(
        icon = Icons.Rounded.History,
        title = "Riwayat Masukan",
        subtitle = "Lihat status masukan Anda",
        onClick = onNavigateToFeedbackHistory
    )

    // About
    SettingsItem(
        icon = Icons.Rounded.Info,
        title = "Tentang Aplikasi & Pengembang",
        subtitle = "Versi ${AppInfo.getVersionName()}",
        onClick = onNavigateToAbout
    )
}
