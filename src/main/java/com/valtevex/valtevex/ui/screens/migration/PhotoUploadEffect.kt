/*
 * Counts a photo upload at most once while a boolean flag stays false: an effect keyed on the
 * captured photo increments the stored count when a photo is present and the flag is unset, then
 * sets the flag.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState

@Composable
private fun PhotoUploadEffect(
    userPreferences: UserPreferences,
    migrationStatus: State<SubmissionFormUiState>,
    currentStep: MutableState<Boolean>
) {
    LaunchedEffect(migrationStatus.value.capturedPhoto) {
        // Increment photo upload count once when a photo is captured
        if (migrationStatus.value.capturedPhoto != null && !currentStep.value) {
            com.valtevex.valtevex.shared.util.PhotoUploadLimitHelper.incrementPhotoUploadCount(userPreferences)
            // While the flag stays true, later photo changes add nothing to the count.
            currentStep.value = true
        }
    }
}
