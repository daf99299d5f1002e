/*
 * Draws the leading icon of the entry-type control from the selected triple's image vector, at
 * 18dp.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

class EntryTypeLeadingIcon(
    private val selectedItem: Triple<String, ImageVector, Color>?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val imageVector = selectedItem?.second
        // The second element is a non-null ImageVector, so this check fails only when selectedItem
        // itself is null, and then nothing is emitted.
        if (imageVector != null) {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
