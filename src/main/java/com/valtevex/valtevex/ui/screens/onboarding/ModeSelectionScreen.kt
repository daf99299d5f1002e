/*
 * Shows every UserMode as a tappable card with its display name and description. A tap launches a
 * coroutine that first stores the chosen mode through UserModeManager and only then calls
 * onModeSelected. Because of that order, the caller runs after setUserMode has returned. The
 * screen keeps no state of its own apart from the coroutine scope.
 */
package com.valtevex.valtevex.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.UserMode
import kotlinx.coroutines.launch

/**
 * One card per UserMode; a tap saves that mode and then calls onModeSelected.
 */
@Composable
fun ModeSelectionScreen(
    userModeManager: UserModeManager,
    onModeSelected: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, androidx.compose.ui.Alignment.CenterVertically)
    ) {
        Text("Pilih Mode", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // Cards appear in the declaration order of the UserMode entries, one per entry.
        UserMode.entries.forEach { mode ->
            Card(
                onClick = {
                    coroutineScope.launch {
                        println("👤 ModeSelection: Selected $mode")
                        // Both calls run in the same coroutine, one after the other, so
                        // onModeSelected is never reached if setUserMode throws.
                        userModeManager.setUserMode(mode)
                        onModeSelected()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(mode.displayName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Text(mode.description, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
