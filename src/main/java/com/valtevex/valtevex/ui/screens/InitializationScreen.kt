package com.valtevex.valtevex.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.ForceUpdate
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.ForceUpdateRepository
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.ui.components.ForceUpdateDialog
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import org.koin.compose.koinInject

@Composable
fun InitializationScreen(
    authManager: AuthManager,
    userModeManager: UserModeManager,
    userPreferences: UserPreferences = koinInject(),
    educatorProfileRepository: EducatorProfileSimpleRepository = koinInject(),
    migrationRepository: MigrationRepository = koinInject(),
    educatorDashboardViewModel: EducatorDashboardViewModel = koinInject(),
    parentStudentRepository: ParentStudentRepository = koinInject(),
    subscriptionManager: SubscriptionManager = koinInject(),
    forceUpdateRepository: ForceUpdateRepository = koinInject(),
    onAuthenticated: () -> Unit,
    onNoInternet: () -> Unit,
    onDeviceLimitReached: (activeDevices: Int, maxDevices: Int) -> Unit,
    onSubscriptionExpired: (expiredDate: String?) -> Unit,
    onUnknownError: () -> Unit,
    onSignedOut: () -> Unit
) {
    // Shown until initializeApp reports progress through onStatusMessage.
    var statusMessage by remember { mutableStateOf("Memuat...") }
    var initError by remember { mutableStateOf<InitError?>(null) }
    // Only changes to this value matter, since it serves solely as the effect key.
    var retryTrigger by remember { mutableStateOf(0) }
    var forceUpdateInfo by remember { mutableStateOf<ForceUpdate?>(null) }
    var showForceUpdateDialog by remember { mutableStateOf(false) }

    // Keyed on retryTrigger, so every increment cancels any running initializeApp and starts it
    // again from the top. Both Retry and a dismissed force-update dialog rely on this.
    LaunchedEffect(retryTrigger) {
        // The lambdas passed below write back into this screen's state, letting initializeApp
        // drive the status text and the update dialog.
        initializeApp(
            forceUpdateRepository = forceUpdateRepository,
            authManager = authManager,
            onAuthenticated = onAuthenticated,
            userModeManager = userModeManager,
            onNoInternet = onNoInternet,
            educatorProfileRepository = educatorProfileRepository,
            onDeviceLimitReached = onDeviceLimitReached,
            onSubscriptionExpired = onSubscriptionExpired,
            userPreferences = userPreferences,
            educatorDashboardViewModel = educatorDashboardViewModel,
            migrationRepository = migrationRepository,
            onUnknownError = onUnknownError,
            parentStudentRepository = parentStudentRepository,
            onSignedOut = onSignedOut,
            initError = initError,
            onStatusMessage = { statusMessage = it },
            onForceUpdateInfo = { forceUpdateInfo = it },
            onShowForceUpdateDialog = { showForceUpdateDialog = true }
        )
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        InitializationContent(
            initError = initError,
            onRetry = { retryTrigger++ },
            statusMessage = statusMessage,
            onExitApp = onAuthenticated
        )
    }

    // Force update dialog
    if (showForceUpdateDialog && forceUpdateInfo != null) {
        // The state is a delegated property, so the null check above gives no smart cast; hence
        // the !!.
        ForceUpdateDialog(
            updateInfo = forceUpdateInfo!!,
            onUpdateClick = {
                println("🔄 Init: User clicked update, should open app store")
            },
            onDismissClick = {
                if (forceUpdateInfo!!.canDismiss) {
                    println("✅ Init: User dismissed force update dialog")
                    showForceUpdateDialog = false
                    // Continue to initialize after dismiss
                    retryTrigger++
                } else {
                    println("🚫 Init: Cannot dismiss critical update")
                }
            }
        )
    }
}
