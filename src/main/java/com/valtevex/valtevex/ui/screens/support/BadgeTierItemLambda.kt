/*
 * Centres one emoji string, in the titleMedium style, inside a box that fills the space its parent
 * gives.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class BadgeTierItemLambda(private val emoji: String) {

    @Composable
    fun invoke() {
        // Because of fillMaxSize, the caller's sizing decides where the centred emoji lands.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = emoji, style = MaterialTheme.typography.titleMedium)
        }
    }
}
