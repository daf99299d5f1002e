/*
 * Explains the educator point system in three static cards and lets the educator finish or skip.
 * Finishing does not call onComplete directly. The button asks the view model to complete
 * onboarding for userId, and a LaunchedEffect keyed on the view model's isCompleted flag calls
 * onComplete once that flag becomes true. isLoading disables the button while the view model
 * works, and canSkip decides whether the skip button is shown at all.
 */
package com.valtevex.valtevex.ui.screens.onboarding.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.viewmodels.EducatorOnboardingViewModel
import org.koin.compose.koinInject

/**
 * The educator point system, shown once: "Mulai" marks onboarding completed (through the view
 * model) and then calls onComplete; "Lewati" calls onSkip.
 */
@Composable
fun EducatorOnboardingFlow(
    userId: String,
    onComplete: () -> Unit,
    onSkip: () -> Unit,
    viewModel: EducatorOnboardingViewModel = koinInject(),
    modifier: Modifier = Modifier
) {
    // These three values are read from view model flows, so the screen recomposes whenever any of
    // them changes.
    val isLoading by viewModel.isLoading.collectAsState()
    val isCompleted by viewModel.isCompleted.collectAsState()
    val canSkip by viewModel.canSkip.collectAsState()

    // The effect restarts each time isCompleted changes and calls onComplete only on a true value.
    // If the flag is already true when the screen first composes, onComplete runs immediately.
    LaunchedEffect(isCompleted) {
        if (isCompleted) onComplete()
    }

    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Sistem Poin", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // The three cards differ only in container color and in the shared static content they
        // display.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            content = ComposableSingletonsEducatorPointSystemScreenKt.pointsCardContent
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
            content = ComposableSingletonsEducatorPointSystemScreenKt.qualityCardContent
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer),
            content = ComposableSingletonsEducatorPointSystemScreenKt.exampleCardContent
        )
        // The button only starts completion in the view model; navigation happens through the
        // isCompleted effect above.
        Button(
            onClick = { viewModel.completeOnboarding(userId) },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Mulai")
        }
        // Skipping calls onSkip directly and does not go through the view model, so this path does
        // not mark onboarding completed.
        if (canSkip) {
            TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) {
                Text("Lewati")
            }
        }
    }
}
