/*
 * Keeps the screen's current step in sync with the shared migration status. A LaunchedEffect keyed
 * on the status value reruns on each change, logs it and writes the matching step into the
 * caller's MutableState. Statuses other than completed, failed or in progress leave the step as it
 * is.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.preferences.UserPreferences

@Composable
internal fun MigrationStatusEffect(
    userPreferences: UserPreferences,
    migrationStatus: State<com.valtevex.valtevex.shared.model.MigrationStatus>,
    currentStep: MutableState<MigrationStep>
) {
    // Because the key is the value, writing the same status again does not rerun the block.
    LaunchedEffect(migrationStatus.value) {
        println("📱 MigrationScreen: Status changed to ${migrationStatus.value}")
        when (migrationStatus.value) {
            com.valtevex.valtevex.shared.model.MigrationStatus.COMPLETED -> {
                println("✅ MigrationScreen: Migration COMPLETED, marking as checked")
                // Mark migration as checked
                userPreferences.setMigrationChecked(true)
                currentStep.value = MigrationStep.COMPLETE
            }
            com.valtevex.valtevex.shared.model.MigrationStatus.FAILED -> {
                println("❌ MigrationScreen: Migration FAILED")
                currentStep.value = MigrationStep.ERROR
            }
            com.valtevex.valtevex.shared.model.MigrationStatus.IN_PROGRESS -> {
                println("🔄 MigrationScreen: Migration IN_PROGRESS")
                currentStep.value = MigrationStep.MIGRATING
            }
            else -> {
                // Any other status keeps the step the screen already holds, such as one the user
                // chose.
                println("📱 MigrationScreen: Status = ${migrationStatus.value} (no action)")
            }
        }
    }
}
