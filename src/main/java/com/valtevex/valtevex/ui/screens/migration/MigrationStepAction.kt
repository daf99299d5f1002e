/*
 * Picks a click handler by step: the classroom-name step clears the repository error and returns
 * to name entry, while every other step clears it, resets the repository and moves to migrating.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.repository.MigrationRepository

@Composable
private fun MigrationStepAction(
        repository: MigrationRepository,
        currentStep: MutableState<MigrationStep>,
        step: MigrationStep
) = when (step) {
    MigrationStep.ENTERING_CLASSROOM_NAME -> {
        {
            println("✏️ MigrationScreen: User wants to edit classroom name")
            repository.clearError()
            currentStep.value = MigrationStep.ENTERING_CLASSROOM_NAME
        }
    }
    else -> {
        {
            println("🔄 MigrationScreen: User clicked Retry - restarting migration")
            repository.clearError()
            // Only the retry path resets; editing the name keeps the rest of the repository's
            // state.
            repository.reset()
            currentStep.value = MigrationStep.MIGRATING
        }
    }
}
