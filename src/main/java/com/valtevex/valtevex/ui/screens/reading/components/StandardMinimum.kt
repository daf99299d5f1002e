/*
 * Shows a labelled block of minimum requirements: a semibold label, a 4.dp gap, then one Text
 * holding three bullet lines. Everything is colored onTertiaryContainer to match the
 * tertiaryContainer surface that SantriLevelASection places around it.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun StandardMinimum() {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            text = "Standar Minimal:",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The bullets live in a single string joined by newline characters, so they form one text
        // node. Adding a bullet means appending another newline-separated line.
        Text(
            text = "• Lulus ujian bacaan 1 juz tanpa kesalahan\n" +
                    "• Bisa menjelaskan semua hukum tajwid\n" +
                    "• Punya sanad (opsional tapi dianjurkan)",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onTertiaryContainer
        )
    }
}
