/*
 * Shows the bold heading for the about section, sized by the theme's titleMedium type style.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun AboutTitle() {
    Text("Tentang Aplikasi", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}
