/*
 * Shows a tip block suggesting a group for more capacity, made of a heading row, an explanatory
 * sentence and a full-width primary button. The button calls onDismiss before onCreateGroup, so
 * the current dialog is closed first and the group flow is started second. The composable holds no
 * state of its own and only forwards clicks to the two callbacks.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

/**
 * Upgrade prompt content suggesting the creation of a group
 */
@Composable
fun UpgradePromptContent(
    onDismiss: () -> Unit,
    onCreateGroup: () -> Unit
) {
    // The column uses the same 16 dp padding, 12 dp spacing and start alignment as
    // ClassCountContent.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The row wraps its content rather than filling the width, so the icon and heading stay
        // grouped at the start.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because contentDescription is null, accessibility services skip the icon and read
            // only the heading text beside it.
            Icon(
                imageVector = Icons.Default.Lightbulb,
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "💡 Tingkatkan Kapasitas",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
        }
        
        // The capacity figures in this sentence are literal text and do not follow any value
        // passed into the composable.
        Text(
            text = "Buat grup untuk mendapatkan kapasitas lebih besar (50 kelas, 1750 siswa) secara GRATIS!",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
        
        // Action Button
        ValtevexButton(
            text = "Buat Grup Sekarang",
            onClick = {
                onDismiss()
                onCreateGroup()
            },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.PRIMARY
        )
    }
}
