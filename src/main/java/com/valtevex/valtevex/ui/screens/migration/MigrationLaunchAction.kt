/*
 * Returns a callback that launches the suspend migration as a new coroutine in the given scope on
 * every call.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun MigrationLaunchAction(
        scope: CoroutineScope,
        launchMigration: suspend () -> Unit
): () -> Unit = { scope.launch { launchMigration() } }
