/*
 * Draws the leading icon for a juz dialog: a check circle when the juz is completed, otherwise a
 * book glyph, both 32 dp and tinted with the theme's primary color.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

class JuzDetailDialogIcon(private val juz: JuzItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (juz.isCompleted) Icons.Rounded.CheckCircle else Icons.AutoMirrored.Rounded.MenuBook,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
