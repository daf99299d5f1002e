/*
 * Builds the top of the UI: one nav controller, a NavigationManager bound to it, and the graph,
 * which gets its auth and user-mode managers from Koin.
 */
package com.valtevex.valtevex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.navigation.NavigationManager
import com.valtevex.valtevex.navigation.TypeSafeNavGraph
import com.valtevex.valtevex.ui.theme.ValtevexTheme
import org.koin.compose.koinInject

/**
 * The app's root: the theme around the navigation graph, which starts at Initialization.
 */
@Composable
fun App() {
    ValtevexTheme {
        val navController = rememberNavController()
        // Keyed on navController, so one manager lives across recompositions and a new one is made
        // only when the controller changes.
        val navigationManager = remember(navController) { NavigationManager(navController) }
        TypeSafeNavGraph(
            navController = navController,
            authManager = koinInject(),
            userModeManager = koinInject(),
            navigationManager = navigationManager,
            startDestination = Destination.Initialization
        )
    }
}
