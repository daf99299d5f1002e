/*
 * Draws the inside of a Google sign-in button: a spinner while isLoading is true, otherwise the
 * Google G logo, a 12.dp gap and a fixed label. Unlike the Apple content, it takes no theme flag;
 * the spinner and the text use fixed ARGB colour values that stay the same in light and dark
 * themes.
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

/**
 * isLoading is read from a constructor value, so a new instance is needed to switch between
 * spinner and label.
 */
private class GoogleSignInButtonContent(private val isLoading: Boolean) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        if (isLoading) {
            // Sized 20.dp like the logo, with a 2.dp stroke matching the other spinners here.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color(4282549748L),
                strokeWidth = 2.dp,
            )
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                GoogleGLogo(Modifier.size(20.dp))
                Spacer(Modifier.width(12.dp))
                // The label uses a different colour constant from the spinner, so the two must be
                // changed separately.
                Text(
                    text = "Masuk dengan Google",
                    color = Color(4282138691L),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
