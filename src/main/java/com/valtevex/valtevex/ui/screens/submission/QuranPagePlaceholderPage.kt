/*
 * Shows the given page number as large bold text in the theme's primary color, centered inside a
 * Box.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

@Composable
fun QuranPagePlaceholderPage(pageNumber: Int) {
    // With no size modifier the Box wraps the text, so the centering only has an effect when the
    // parent imposes larger minimum constraints.
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = pageNumber.toString(),
            style = MaterialTheme.typography.displayMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
    }
}
