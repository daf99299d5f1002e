/*
 * Renders one line that compares attendance with the previous year. It joins the given icon text
 * and delta text with a fixed suffix and colors the line by the sign of the delta.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class AttendanceDeltaText(
    private val deltaIcon: String,
    private val deltaText: String,
    private val delta: Double
) {
    @Composable
    fun Content() {
        Text(
            text = "$deltaIcon $deltaText dari tahun lalu",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = if (delta >= 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
