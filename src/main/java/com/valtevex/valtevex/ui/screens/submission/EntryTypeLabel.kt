/*
 * Shows the name of the selected entry type as medium-weight labelLarge text, or a fallback prompt
 * when nothing is selected.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight

class EntryTypeLabel(
    private val selectedItem: Triple<String, ImageVector, Color>?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only the first element of the triple is read; the image vector and the color are not
        // used here, and a null selection shows "Pilih Jenis".
        Text(
            text = selectedItem?.first ?: "Pilih Jenis",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
