package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Today's submissions on the educator dashboard: how many of the classroom students have submitted
 * today. Tapping the card opens the day's list; the button records a new memorization.
 */
@Composable
fun TodaySubmissionsCard(
    uniqueStudents: Int,
    totalStudents: Int,
    isLoading: Boolean,
    onClick: () -> Unit,
    onRecordMemorization: () -> Unit,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp), onClick = onClick) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Setoran Hari Ini", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            if (isLoading) {
                ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(24.dp))
            } else {
                Text(
                    "$uniqueStudents dari $totalStudents siswa sudah setor",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            ValtevexButton(
                text = "Catat Setoran",
                onClick = onRecordMemorization,
                modifier = Modifier.fillMaxWidth(),
                style = ValtevexButtonStyle.SECONDARY,
                icon = Icons.Rounded.Add
            )
        }
    }
}
