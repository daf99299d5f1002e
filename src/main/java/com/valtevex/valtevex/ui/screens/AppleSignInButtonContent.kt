/*
 * Draws the inside of an Apple sign-in button: a small spinner while loading, otherwise the Apple
 * logo, a 12.dp gap and a fixed label. Spinner and label both use white on a dark theme and black
 * on a light one. The content takes a RowScope, which matches the shape of a button's content
 * slot.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private class AppleSignInButtonContent(
    private val isLoading: Boolean,
    private val isDarkTheme: Boolean,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // isLoading is fixed when the instance is built, so switching between spinner and label
        // needs a new instance with a new value.
        if (isLoading) {
            // The 20.dp size matches the logo's size, so the spinner takes about the logo's height
            // when it replaces the row.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = if (isDarkTheme) Color.White else Color.Black,
                strokeWidth = 2.dp,
            )
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // isDarkTheme is passed on so the logo can follow the same theme as the text.
                AppleLogo(Modifier.size(20.dp), isDarkTheme)
                Spacer(Modifier.width(12.dp))
                Text(
                    text = "Masuk dengan Apple",
                    color = if (isDarkTheme) Color.White else Color.Black,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
