/*
 * Shows a juz detail dialog's bold headline title through an object that can be passed wherever a
 * composable lambda is expected.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Each instance keeps its juz, so the title it draws is fixed when the object is created.
 */
class JuzDetailDialogTitle(private val juz: JuzItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title shows only the number; for example, juzNumber 3 displays "Juz 3".
        Text(
            text = "Juz ${juz.juzNumber}",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
