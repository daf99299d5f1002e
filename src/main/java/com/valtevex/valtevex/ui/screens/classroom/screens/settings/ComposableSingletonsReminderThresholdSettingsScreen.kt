/*
 * Holds fixed composable lambdas for a reminder threshold settings screen: a title, a back icon,
 * an explanatory example card, a save label, and a confirmation dialog's title and buttons. Each
 * is a top-level value created once, so callers pass the same lambda instance every time. None of
 * them reads state or parameters, so they always render the same content. The RowScope receivers
 * mean the label lambdas can only be invoked inside a Row-based slot.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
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

val reminderThresholdTitle: @Composable () -> Unit = {
    Text(
        text = "Batas Pengingat",
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleMedium,
    )
}

val reminderThresholdBackIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.ArrowBackIosNew,
        contentDescription = "Back"
    )
}

/**
 * The ColumnScope receiver is not used by the body. The inner Column adds its own 16dp padding, so
 * that spacing sits inside whatever container invokes this lambda.
 */
val reminderThresholdExampleContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Contoh Penggunaan:",
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The three-day figures here and in the default line below are literals, not read from any
        // saved threshold. If the real default changes, these lines must be edited to match.
        Text("• Siswa tidak hadir selama 3 hari → Masuk daftar pengingat kehadiran")
        Text("• Siswa tidak menyetor hafalan selama 3 hari → Masuk daftar pengingat setoran")
        Text("• Sistem akan otomatis mengirim notifikasi kepada guru")
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        Text(
            "Default: 3 hari untuk kehadiran dan setoran",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
        )
    }
}

val reminderThresholdSaveText: @Composable RowScope.() -> Unit = {
    Text(text = "Simpan")
}

/**
 * This renders the same text as reminderThresholdSaveText but is a separate value. Relabelling one
 * does not change the other.
 */
val reminderThresholdDialogSaveText: @Composable RowScope.() -> Unit = {
    Text(text = "Simpan")
}

val reminderThresholdDialogCancelText: @Composable RowScope.() -> Unit = {
    Text(text = "Batal")
}

val reminderThresholdDialogTitle: @Composable () -> Unit = {
    Text(text = "Konfirmasi")
}
