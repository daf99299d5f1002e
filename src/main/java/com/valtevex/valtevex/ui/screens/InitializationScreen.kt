/*
 * Runs app start-up in a relaunchable effect and renders its progress, its failures and an
 * optional forced-update prompt. InitializationScreen remembers five pieces of state. Four of them
 * (status text, error, update details and dialog flag) are handed to runInitialization, and the
 * screen reads them back to decide what to draw. retryTrigger is the restart switch: any increment
 * relaunches the effect. InitializationContent maps the error state to a spinner or to a message
 * with buttons, and RetryLabel supplies the shared content of both retry buttons.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.ForceUpdate
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.ForceUpdateRepository
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.shared.util.UrlOpener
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
    onNavigateToLogin: () -> Unit,
    onNavigateToModeSelection: () -> Unit,
    onNavigateToMigration: (String, String) -> Unit,
    onNavigateToProfileCreation: (UserMode) -> Unit,
    onNavigateToEducatorOnboarding: () -> Unit,
    onNavigateToDashboard: () -> Unit
) {
    // Shown until runInitialization reports progress through statusMessage.
    val statusMessage = remember { mutableStateOf("Memuat...") }
    // Null selects the spinner branch, and any non-null value swaps in the matching error view.
    // Nothing in this composable resets it, since only runInitialization is given it.
    val initError = remember { mutableStateOf<InitError?>(null) }
    // This is only ever incremented, so its value matters only as the effect key. For example,
    // going from 0 to 1 on the first Retry cancels the current run and starts a fresh one.
    var retryTrigger by remember { mutableStateOf(0) }
    // This holds the details the dialog reads. The dialog appears only when this is non-null and
    // showForceUpdateDialog is true.
    val forceUpdateInfo = remember { mutableStateOf<ForceUpdate?>(null) }
    // It is kept apart from forceUpdateInfo so that dismissing can hide the dialog without
    // discarding the update details.
    val showForceUpdateDialog = remember { mutableStateOf(false) }

    // Keyed on retryTrigger, so every increment cancels any running runInitialization and starts it
    // again from the top. Both Retry and a dismissed force-update dialog rely on this.
    LaunchedEffect(retryTrigger) {
        // The states passed below are this screen's own, letting runInitialization
        // drive the status text and the update dialog.
        runInitialization(
            forceUpdateRepository = forceUpdateRepository,
            authManager = authManager,
            onNavigateToLogin = onNavigateToLogin,
            userModeManager = userModeManager,
            onNavigateToModeSelection = onNavigateToModeSelection,
            migrationRepository = migrationRepository,
            onNavigateToMigration = onNavigateToMigration,
            userPreferences = userPreferences,
            educatorProfileRepository = educatorProfileRepository,
            onNavigateToProfileCreation = onNavigateToProfileCreation,
            onNavigateToEducatorOnboarding = onNavigateToEducatorOnboarding,
            educatorDashboardViewModel = educatorDashboardViewModel,
            parentStudentRepository = parentStudentRepository,
            onNavigateToDashboard = onNavigateToDashboard,
            initError = initError,
            statusMessage = statusMessage,
            forceUpdate = forceUpdateInfo,
            showForceUpdateDialog = showForceUpdateDialog
        )
    }

    // This is a full-screen surface in the theme background colour that hosts either the status
    // view or the error view.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Reading .value here makes this recompose whenever runInitialization changes the status
        // or the error. The exit buttons inside go to login through onNavigateToLogin.
        InitializationContent(
            initError = initError.value,
            onRetry = { retryTrigger++ },
            statusMessage = statusMessage.value,
            onExitApp = onNavigateToLogin
        )
    }

    // Force update dialog
    if (showForceUpdateDialog.value && forceUpdateInfo.value != null) {
        // The !! here relies on the enclosing non-null check. The click callbacks read
        // forceUpdateInfo again at click time.
        ForceUpdateDialog(
            updateInfo = forceUpdateInfo.value!!,
            onUpdateClick = {
                println("🔄 Init: User clicked update, opening app store")
                UrlOpener.openUrl(forceUpdateInfo.value!!.storeUrl)
            },
            onDismissClick = {
                if (forceUpdateInfo.value!!.canDismiss) {
                    // This is reached only when canDismiss is true. The dialog is hidden before
                    // retryTrigger relaunches the effect.
                    println("✅ Init: User dismissed force update dialog")
                    showForceUpdateDialog.value = false
                    // Continue to initialize after dismiss
                    retryTrigger++
                } else {
                    // For a non-dismissible update, showForceUpdateDialog stays true, so the
                    // dialog keeps showing on every recomposition.
                    println("🚫 Init: Cannot dismiss critical update")
                }
            }
        )
    }
}

/**
 * Progress with the current status text while initializing; on an error, its message with the
 * ways on: retry, or back to login.
 */
@Composable
private fun InitializationContent(
    initError: InitError?,
    onRetry: () -> Unit,
    statusMessage: String,
    onExitApp: () -> Unit
) {
    // This centres whichever branch below is chosen, with 32dp of padding on every side.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The branches cover null and every InitError subtype, so each state has its own view.
        when (initError) {
            // With no error, a spinner is shown above the latest status text.
            null -> {
                CircularProgressIndicator()
                Spacer(Modifier.height(16.dp))
                Text(statusMessage, style = MaterialTheme.typography.bodyMedium)
            }
            // A connectivity failure offers only Retry, which bumps retryTrigger and restarts
            // initialization.
            InitError.NoInternet -> {
                Text("Tidak ada koneksi internet", style = MaterialTheme.typography.titleMedium)
                Text("Periksa koneksi Anda dan coba lagi.", textAlign = TextAlign.Center)
                Spacer(Modifier.height(16.dp))
                TextButton(onClick = onRetry) { RetryLabel() }
            }
            // An invalid session offers only the way back to login, and no retry is shown for it.
            InitError.AuthFailed -> {
                Text("Sesi login tidak valid", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(16.dp))
                TextButton(onClick = onExitApp) { Text("Login Kembali") }
            }
            is InitError.Unknown -> {
                // The message from Unknown is shown as is and centred. Both the exit choice and
                // the retry choice follow.
                Text(initError.message, textAlign = TextAlign.Center)
                Spacer(Modifier.height(16.dp))
                // The Row places the back button and the retry button side by side.
                Row {
                    TextButton(onClick = onExitApp) { Text("Kembali") }
                    TextButton(onClick = onRetry) { RetryLabel() }
                }
            }
        }
    }
}

/**
 * This is content for a TextButton slot. Because the button lays out its content in a row, the
 * icon, the 8dp gap and the label line up horizontally.
 */
@Composable
private fun RetryLabel() {
    // The null description keeps screen readers from announcing the icon, and the text beside it
    // names the action.
    Icon(Icons.Rounded.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Coba Lagi")
}
