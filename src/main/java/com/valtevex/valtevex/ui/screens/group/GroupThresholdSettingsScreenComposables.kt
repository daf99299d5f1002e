/*
 * Holds static content for a reminder-threshold settings screen as stored composable lambdas: a
 * title, a back icon, and the body of a card that explains the thresholds through examples. The
 * card body has a ColumnScope receiver, so callers can pass it to a column-style content slot. All
 * its text is literal. The "3 days" default shown here is not read from any setting, so it must be
 * edited by hand to match the real default.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object GroupThresholdSettingsScreenComposables {
    val thresholdTitle: @Composable () -> Unit = {
        Text(
            text = "Batas Pengingat",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }

    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.ArrowBackIosNew,
            contentDescription = "Back"
        )
    }

    /**
     * Wraps its lines in its own Column with 16dp padding, aligned top-start, so the spacing does
     * not depend on the caller's container.
     */
    val usageExampleCard: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Contoh Penggunaan:",
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(
                modifier = Modifier.height(8.dp)
            )
            // Each example is a separate Text with a literal bullet character rather than a list
            // component, so a long line wraps under its own bullet text.
            Text(
                text = "• Siswa tidak hadir selama 3 hari → Masuk daftar pengingat kehadiran"
            )
            Text(
                text = "• Siswa tidak menyetor hafalan selama 3 hari → Masuk daftar pengingat setoran"
            )
            Text(
                text = "• Sistem akan otomatis mengirim notifikasi kepada guru"
            )
            // The horizontal padding is zero, so the divider spans the full padded width between
            // the examples and the default note.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp)
            )
            // Bold weight and the theme's primary colour set the default note apart from the
            // examples above it.
            Text(
                text = "Default: 3 hari untuk kehadiran dan setoran",
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}
