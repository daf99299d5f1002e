/*
 * Skips migration: marks it checked in user preferences, then runs the skip callback.
 */
package com.valtevex.valtevex.ui.screens.migration

import com.valtevex.valtevex.shared.preferences.UserPreferences

/**
 * Skip handler for migration flow
 */
class MigrationSkipHandler(
    private val userPreferences: UserPreferences,
    private val onSkip: () -> Unit
) {
    suspend operator fun invoke() {
        println("⏭️ MigrationScreen: User skipped migration, marking as checked")
        // Saved before onSkip runs, so the flag is set first.
        userPreferences.setMigrationChecked(true)
        onSkip()
    }
}
