/*
 * Displays a fixed Indonesian acknowledgement that the user's feedback was received and will be
 * reviewed, in bodyMedium style.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun FeedbackSentMessage() {
    Text(
        text = "Terima kasih atas masukan Anda. Tim kami akan meninjau dan menindaklanjuti masukan Anda sesegera mungkin.",
        style = MaterialTheme.typography.bodyMedium
    )
}
