package com.valtevex.valtevex.ui.screens.support

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Top bar title of the feedback history screen.
internal val FeedbackHistoryTitleLambda: @Composable () -> Unit = {
    Text("Riwayat Masukan", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}
